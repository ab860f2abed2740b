/*
 * Holds the current route warnings as a map from RouteWarning kind to its latest GuidanceWarning,
 * kept in a state flow that callers observe. Whenever HereSDKManager invokes the registered
 * callback, it registers one shared RouteWarningListener on the navigator if map initialization
 * has reached FINISH, and clears all eight listeners otherwise. The listener writes back through
 * update, which publishes a changed copy of the whole map, so observers receive a complete map on
 * each change.
 */
package trucker.feature.guidance.alert.data;

import java.util.Map;

import com.here.sdk.navigation.Navigator;

import kotlin.Unit;
import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.maps.data.HereSDKManager;
import trucker.common.maps.model.MapInit;
import trucker.feature.guidance.alert.domain.RouteWarningRepository;
import trucker.feature.guidance.alert.model.GuidanceWarning;
import trucker.feature.route.warnings.model.RouteWarning;

public final class RouteWarningRepositoryImpl
        implements RouteWarningRepository {
    public final SchoolZoneConverter schoolZoneConverter;
    public final SafetySpotConverter safetySpotConverter;
    public final EnvironmentalZoneConverter environmentalZoneConverter;
    public final DangerZoneConverter dangerZoneConverter;
    public final TruckRestrictionConverter truckRestrictionConverter;
    public final TollStopConverter tollStopConverter;
    public final BorderCrossingConverter borderCrossingConverter;
    public final RailwayCrossingConverter railwayCrossingConverter;

    /**
     * Starts as an empty map; a missing key means no active warning of that kind, since update
     * removes keys rather than storing null.
     */
    public final MutableStateFlow<Map<RouteWarning, GuidanceWarning>> values;

    public RouteWarningRepositoryImpl(SchoolZoneConverter schoolZoneConverter, SafetySpotConverter safetySpotConverter, EnvironmentalZoneConverter environmentalZoneConverter, DangerZoneConverter dangerZoneConverter, TruckRestrictionConverter truckRestrictionConverter, TollStopConverter tollStopConverter, BorderCrossingConverter borderCrossingConverter, RailwayCrossingConverter railwayCrossingConverter) {
        this.schoolZoneConverter = schoolZoneConverter;
        this.safetySpotConverter = safetySpotConverter;
        this.environmentalZoneConverter = environmentalZoneConverter;
        this.dangerZoneConverter = dangerZoneConverter;
        this.truckRestrictionConverter = truckRestrictionConverter;
        this.tollStopConverter = tollStopConverter;
        this.borderCrossingConverter = borderCrossingConverter;
        this.railwayCrossingConverter = railwayCrossingConverter;
        this.values = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
        // The navigator reports each warning kind to one listener while the map is ready and someone
        // observes the warnings.
        HereSDKManager.observeWhileSubscribed(this.values, (mapInit, continuation) -> {
            // With no navigator yet, the callback does nothing and any listeners already set stay
            // as they were.
            Navigator navigator = HereSDKManager.navigator;
            if (navigator != null) {
                // Any state other than FINISH gives null, which unregisters every listener; a
                // fresh listener is created each time FINISH is seen.
                RouteWarningListener listener = mapInit == MapInit.FINISH ? new RouteWarningListener(this) : null;
                navigator.setSchoolZoneWarningListener(listener);
                navigator.setSafetyCameraWarningListener(listener);
                navigator.setEnvironmentalZoneWarningListener(listener);
                navigator.setDangerZoneWarningListener(listener);
                navigator.setTruckRestrictionsWarningListener(listener);
                navigator.setTollStopWarningListener(listener);
                navigator.setBorderCrossingWarningListener(listener);
                navigator.setRailwayCrossingWarningListener(listener);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public final Flow<Map<RouteWarning, GuidanceWarning>> observe() {
        // Typed as Flow so callers get no setter; as a StateFlow it hands each new collector the
        // current map first.
        return values;
    }

    /**
     * Sets or clears one kind's entry: a null domain removes the key, any other value replaces it,
     * and the other kinds' entries are copied unchanged.
     */
    public final void update(RouteWarning routeWarning, GuidanceWarning domain) {
        MutableStateFlow<Map<RouteWarning, GuidanceWarning>> stateFlowImpl;
        Map<RouteWarning, GuidanceWarning> readOnly;
        Map<RouteWarning, GuidanceWarning> mutableMap;
        // Retry until the changed copy is swapped in atomically.
        do {
            // Each attempt rereads the value, so a concurrent update from another callback is kept
            // instead of overwritten; compareAndSet compares by equals, and StateFlow emits
            // nothing when the new map equals the old one.
            stateFlowImpl = this.values;
            readOnly = stateFlowImpl.getValue();
            // Editing a copy keeps the published map untouched; changing it in place would alter
            // what collectors already hold without a new emission.
            mutableMap = MapsKt.toMutableMap(readOnly);
            if (domain == null) {
                mutableMap.remove(routeWarning);
            } else {
                mutableMap.put(routeWarning, domain);
            }
        } while (!stateFlowImpl.compareAndSet(readOnly, mutableMap));
    }
}
