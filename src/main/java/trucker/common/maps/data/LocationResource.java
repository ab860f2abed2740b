package trucker.common.maps.data;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import com.here.sdk.core.Location;

public final class LocationResource {
    /**
     * Each call returns a new flow over the shared HereSDKManager.locations state, skipping the
     * null it holds before the first fix.
     */
    public Flow<Location> observe() {
        return FlowKt.filterNotNull(HereSDKManager.locations);
    }
}
