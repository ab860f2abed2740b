package trucker.common.guidance.here;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.data.HereSDKManager;
import trucker.common.maps.data.SpeedLimitManager$1;

public final class RouteProgressRepository {

    /**
     * Holds null until the observer publishes a first value.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);

    public RouteProgressRepository() {
        HereSDKManager hereSDKManager = HereSDKManager.INSTANCE;
        // Wires the HereSDKManager observer to this instance's flow at construction time.
        HereSDKManager.observeWhileSubscribed(this.values, new SpeedLimitManager$1(this, null, 5));
    }


}
