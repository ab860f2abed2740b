/*
 * Publishes the HERE location engine's status as a GpsSignal state flow. The constructor builds a
 * status listener that maps engine statuses onto values. It then passes HereSDKManager a callback
 * that attaches or detaches that listener as map initialization changes. Observers read values,
 * which stays NOT_SPECIFIED until the first mapped status arrives.
 */
package trucker.common.location.here;

import com.here.sdk.location.LocationEngineStatus;
import com.here.sdk.location.LocationStatusListener;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.location.domain.GpsSignalRepository;
import trucker.common.location.model.GpsSignal;
import trucker.common.maps.data.HereSDKManager;
import trucker.common.maps.model.MapInit;

public final class GpsSignalRepositoryImpl implements GpsSignalRepository {
    /**
     * Holds the latest signal; StateFlow skips equal values, so OK followed by ENGINE_STARTED,
     * both mapped to ACTIVE, emits only once.
     */
    public final MutableStateFlow<GpsSignal> values = StateFlowKt.MutableStateFlow(GpsSignal.NOT_SPECIFIED);

    public GpsSignalRepositoryImpl() {
        LocationStatusListener listener = new LocationStatusListener() {
            @Override // com.here.sdk.location.LocationStatusListener
            public final void onStatusChanged(LocationEngineStatus status) {
                MutableStateFlow<GpsSignal> values = GpsSignalRepositoryImpl.this.values;
                // Statuses other than the three named keep the previous value, so after LOST an
                // unlisted status leaves observers still seeing LOST.
                switch (status) {
                    case LOCATION_SERVICES_DISABLED:
                        values.setValue(GpsSignal.LOST);
                        return;
                    case OK:
                    case ENGINE_STARTED:
                        values.setValue(GpsSignal.ACTIVE);
                        return;
                    default:
                        return;
                }
            }

            // Feature availability is ignored and never changes the signal.
            @Override // com.here.sdk.location.LocationStatusListener
            public final void onFeaturesNotAvailable(List list) {}
        };
        // Only this listener writes to values. HereSDKManager.observeWhileSubscribed decides how
        // long the listener stays attached: on the location engine while the map is initialized
        // and someone observes the signal.
        HereSDKManager.observeWhileSubscribed(values, (mapInit, continuation) -> {
            // With no engine there is nothing to attach to, and the signal keeps its current
            // value.
            if (HereSDKManager.locationEngine != null) {
                // Removing first means a repeated FINISH re-adds the listener only once, and any
                // other init state leaves it detached.
                HereSDKManager.locationEngine.removeLocationStatusListener(listener);
                if (mapInit == MapInit.FINISH) {
                    HereSDKManager.locationEngine.addLocationStatusListener(listener);
                }
            }
            return Unit.INSTANCE;
        });
    }
}
