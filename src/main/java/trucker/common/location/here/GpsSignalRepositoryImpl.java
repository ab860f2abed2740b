package trucker.common.location.here;

import com.here.sdk.location.LocationEngineStatus;
import com.here.sdk.location.LocationStatusListener;

import java.util.List;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.location.domain.GpsSignalRepository;
import trucker.common.location.model.GpsSignal;
import trucker.common.maps.data.HereSDKManager;
import trucker.common.maps.data.SpeedLimitManager$1;

/**
 * Publishes a GPS signal state derived from HERE location engine status callbacks.
 */
public final class GpsSignalRepositoryImpl implements GpsSignalRepository {
    /**
     * Starts as NOT_SPECIFIED and keeps that value until a status below maps to LOST or ACTIVE.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(GpsSignal.NOT_SPECIFIED);

    public GpsSignalRepositoryImpl() {
        LocationStatusListener listener = new LocationStatusListener() {
            @Override // com.here.sdk.location.LocationStatusListener
            public final void onStatusChanged(LocationEngineStatus status) {
                StateFlowImpl values = GpsSignalRepositoryImpl.this.values;
                // Every other status is ignored, so the last signal stays in place; LOST changes
                // only when OK or ENGINE_STARTED arrives.
                switch (status) {
                    case LOCATION_SERVICES_DISABLED:
                        GpsSignal signal = GpsSignal.LOST;
                        values.getClass();
                        values.updateState(null, signal);
                        return;
                    case OK:
                    case ENGINE_STARTED:
                        GpsSignal activeSignal = GpsSignal.ACTIVE;
                        values.getClass();
                        values.updateState(null, activeSignal);
                        return;
                    default:
                        return;
                }
            }

            @Override // com.here.sdk.location.LocationStatusListener
            public final void onFeaturesNotAvailable(List list) {}
        };
        HereSDKManager hereSDKManager = HereSDKManager.INSTANCE;
        // Only this listener writes to values. HereSDKManager.observeWhileSubscribed decides how
        // long the listener stays attached.
        HereSDKManager.observeWhileSubscribed(values, new SpeedLimitManager$1(listener, null, 7));
    }
}
