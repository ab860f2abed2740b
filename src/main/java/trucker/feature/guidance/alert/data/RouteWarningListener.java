/*
 * Receives the navigator's eight kinds of route warning callbacks and turns each into a domain
 * warning stored in the repository under its RouteWarning key, or clears that key. Each callback
 * reads the remaining route distance from HereSDKManager, and when that is null the callback calls
 * update with null, which removes the entry. The inline code for danger zones and toll stops, like
 * the school-zone and safety-camera converters, subtracts the distance to the warning from the
 * remaining route distance and drops the warning when the result is negative. One instance serves
 * all eight listener interfaces and keeps only the repository reference.
 */
package trucker.feature.guidance.alert.data;

import trucker.library.error.Errors;
import com.here.sdk.navigation.BorderCrossingWarning;
import com.here.sdk.navigation.BorderCrossingWarningListener;
import com.here.sdk.navigation.DangerZoneWarning;
import com.here.sdk.navigation.DangerZoneWarningListener;
import com.here.sdk.navigation.DistanceType;
import com.here.sdk.navigation.EnvironmentalZoneWarning;
import com.here.sdk.navigation.EnvironmentalZoneWarningListener;
import com.here.sdk.navigation.RailwayCrossingWarning;
import com.here.sdk.navigation.RailwayCrossingWarningListener;
import com.here.sdk.navigation.SafetyCameraWarning;
import com.here.sdk.navigation.SafetyCameraWarningListener;
import com.here.sdk.navigation.SchoolZoneWarning;
import com.here.sdk.navigation.SchoolZoneWarningListener;
import com.here.sdk.navigation.TollStop;
import com.here.sdk.navigation.TollStopWarningListener;
import com.here.sdk.navigation.TruckRestrictionWarning;
import com.here.sdk.navigation.TruckRestrictionsWarningListener;

import java.util.List;

import kotlin.collections.CollectionsKt;

import trucker.common.maps.data.HereSDKManager;
import trucker.common.unit.model.Distance;
import trucker.feature.guidance.alert.model.DistanceType.Ahead;
import trucker.feature.guidance.alert.model.DistanceType.Passed;
import trucker.feature.guidance.alert.model.DistanceType.Reached;
import trucker.feature.guidance.alert.model.GuidanceWarning;
import trucker.feature.route.warnings.model.RouteWarning;

public final class RouteWarningListener
        implements SchoolZoneWarningListener,
        SafetyCameraWarningListener,
        EnvironmentalZoneWarningListener,
        DangerZoneWarningListener,
        TruckRestrictionsWarningListener,
        TollStopWarningListener,
        BorderCrossingWarningListener,
        RailwayCrossingWarningListener {
    /**
     * Repository whose update method receives every result; the listener keeps no other state
     * between callbacks.
     */
    private final RouteWarningRepositoryImpl impl;

    public RouteWarningListener(RouteWarningRepositoryImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onSchoolZoneWarningUpdated(List warnings) {
        // Only the first warning of the list is used; an empty list gives null, so the school-zone
        // entry is removed.
        Object firstOrNull = CollectionsKt.firstOrNull(warnings);
        SchoolZoneConverter.Input input = null;
        // intValue drops any fraction of the remaining distance, e.g. 5000.7 becomes 5000.
        Number maxOrNull = HereSDKManager.calculateRemainingDistanceInMeters();
        if ((firstOrNull != null) && (maxOrNull != null)) {
            input = new SchoolZoneConverter.Input((SchoolZoneWarning) firstOrNull, maxOrNull.intValue());
        }
        this.impl.update(
                RouteWarning.SCHOOL_ZONE,
                input == null ? null : SchoolZoneConverter.toDomain(input)
        );
    }

    @Override
    public void onSafetyCameraWarningUpdated(SafetyCameraWarning warning) {
        // The single warning is passed straight through; SafetySpotConverter returns null for
        // unsupported camera types or cameras past the route end, and null removes the entry.
        Number maxOrNull = HereSDKManager.calculateRemainingDistanceInMeters();
        this.impl.update(
                RouteWarning.SAFETY_CAMERA,
                maxOrNull == null ? null : SafetySpotConverter.toDomain(
                        new SafetySpotConverter.Input(warning, maxOrNull.intValue())
                )
        );
    }

    @Override
    public void onEnvironmentalZoneWarningsUpdated(List warnings) {
        // As with school zones, only the first environmental zone warning is converted and an
        // empty list clears the entry.
        Object firstOrNull = CollectionsKt.firstOrNull(warnings);
        EnvironmentalZoneConverter.Input input = null;
        Number maxOrNull = HereSDKManager.calculateRemainingDistanceInMeters();
        if ((firstOrNull != null) && (maxOrNull != null)) {
            input = new EnvironmentalZoneConverter.Input((EnvironmentalZoneWarning) firstOrNull, maxOrNull.intValue());
        }
        this.impl.update(
                RouteWarning.ENVIRONMENTAL_ZONE,
                input == null ? null : EnvironmentalZoneConverter.toDomain(input)
        );
    }

    @Override
    public void onDangerZoneWarningsUpdated(DangerZoneWarning warning) {
        Number maxOrNull = HereSDKManager.calculateRemainingDistanceInMeters();
        GuidanceWarning.DangerZoneWarning domain = null;
        if (maxOrNull != null) {
            int remainDistanceInMeters = maxOrNull.intValue();
            // The cast truncates the warning's distance to whole meters, e.g. 812.6 becomes 812.
            int distanceInMeters = (int) warning.distanceInMeters;
            // Worked example: 5000 m left on the route and a zone 1200 m ahead gives 3800; a zone
            // 6000 m ahead gives -1000, so domain stays null and the entry is removed. A result of
            // exactly 0 is still kept.
            int remainingDistance = remainDistanceInMeters - distanceInMeters;
            if (remainingDistance >= 0) {
                DistanceType distanceType = warning.distanceType;
                trucker.feature.guidance.alert.model.DistanceType type;
                switch (distanceType) {
                    case AHEAD:
                        // Only AHEAD carries the distance to the zone; PASSED and REACHED use
                        // shared singletons.
                        type = new Ahead(new Distance(distanceInMeters));
                        break;
                    case PASSED:
                        type = Passed.INSTANCE;
                        break;
                    case REACHED:
                        type = Reached.INSTANCE;
                        break;
                    default:
                        // For an unmatched value the method returns after noWhenBranch without
                        // calling update, so the previous danger-zone entry is left in place.
                        Errors.noWhenBranch();
                        return;
                }
                // The stored warning pairs the zone's distance state with how much route is left
                // after the zone.
                domain = new GuidanceWarning.DangerZoneWarning(type, new Distance(remainingDistance));
            }
        }
        this.impl.update(RouteWarning.DANGER_ZONE, domain);
    }

    @Override
    public void onTruckRestrictionsWarningUpdated(List warnings) {
        // Only the first truck restriction in the list is forwarded, and an empty list clears the
        // entry.
        Object firstOrNull = CollectionsKt.firstOrNull(warnings);
        TruckRestrictionConverter.Input input = null;
        Number maxOrNull = HereSDKManager.calculateRemainingDistanceInMeters();
        if ((firstOrNull != null) && (maxOrNull != null)) {
            input = new TruckRestrictionConverter.Input((TruckRestrictionWarning) firstOrNull, maxOrNull.intValue());
        }
        this.impl.update(
                RouteWarning.TRUCK_RESTRICTION,
                input == null ? null : TruckRestrictionConverter.toDomain(input)
        );
    }

    @Override
    public void onTollStopWarning(TollStop tollStop) {
        Number maxOrNull = HereSDKManager.calculateRemainingDistanceInMeters();
        GuidanceWarning.TollStopWarning domain = null;
        if (maxOrNull != null) {
            int remainDistanceInMeters = maxOrNull.intValue();
            // Same arithmetic as for danger zones: remaining route minus the distance to the toll
            // stop, both truncated to whole meters.
            int distanceToTollStop = (int) tollStop.distanceToTollStopInMeters;
            int remainingDistance = remainDistanceInMeters - distanceToTollStop;
            if (remainingDistance >= 0) {
                DistanceType distanceType = tollStop.distanceType;
                trucker.feature.guidance.alert.model.DistanceType type;
                switch (distanceType) {
                    case AHEAD:
                        type = new Ahead(new Distance(distanceToTollStop));
                        break;
                    case PASSED:
                        type = Passed.INSTANCE;
                        break;
                    case REACHED:
                        type = Reached.INSTANCE;
                        break;
                    default:
                        // As above, an unmatched value returns without touching the toll entry.
                        Errors.noWhenBranch();
                        return;
                }
                domain = new GuidanceWarning.TollStopWarning(type, new Distance(remainingDistance));
            }
        }
        // TollStopConverter plays no part here; the toll conversion is done entirely inline in
        // this method.
        this.impl.update(RouteWarning.TOLL, domain);
    }

    @Override
    public void onBorderCrossingWarningUpdated(BorderCrossingWarning warning) {
        // Border and railway callbacks pass the warning unchanged with the truncated remaining
        // distance, and whatever their converters return, including null, replaces the entry.
        Number maxOrNull = HereSDKManager.calculateRemainingDistanceInMeters();
        this.impl.update(
                RouteWarning.BORDER,
                maxOrNull == null ? null : BorderCrossingConverter.toDomain(
                        new BorderCrossingConverter.Input(warning, maxOrNull.intValue())
                )
        );
    }

    @Override
    public void onRailwayCrossingWarningUpdated(RailwayCrossingWarning warning) {
        // Same pattern as the border callback, stored under RAILWAY_CROSSING.
        Number maxOrNull = HereSDKManager.calculateRemainingDistanceInMeters();
        this.impl.update(
                RouteWarning.RAILWAY_CROSSING,
                maxOrNull == null ? null : RailwayCrossingConverter.toDomain(
                        new RailwayCrossingConverter.Input(warning, maxOrNull.intValue())
                )
        );
    }
}
