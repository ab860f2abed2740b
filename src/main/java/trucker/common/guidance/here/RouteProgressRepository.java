package trucker.common.guidance.here;

import com.here.sdk.navigation.Navigator;
import com.here.sdk.navigation.RouteProgress;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.data.HereSDKManager;
import trucker.common.maps.model.MapInit;

public final class RouteProgressRepository {

    /**
     * Holds null until the observer publishes a first value.
     */
    public final MutableStateFlow<RouteProgress> values = StateFlowKt.MutableStateFlow(null);

    public RouteProgressRepository() {
        HereSDKManager hereSDKManager = HereSDKManager.INSTANCE;
        // Wires the HereSDKManager observer to this instance's flow at construction time: the
        // navigator reports its progress here while the map is ready and someone observes it.
        HereSDKManager.observeWhileSubscribed(this.values, (mapInit, continuation) -> {
            Navigator navigator = HereSDKManager.navigator;
            if (navigator != null) {
                navigator.setRouteProgressListener(mapInit == MapInit.FINISH ? values::setValue : null);
            }
            return Unit.INSTANCE;
        });
    }
}
