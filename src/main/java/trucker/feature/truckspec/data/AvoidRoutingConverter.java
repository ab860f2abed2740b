/*
 * Builds one AvoidanceOptions per call and, for each requested avoidance, adds the matching entry
 * to its road features or zone categories.
 */
package trucker.feature.truckspec.data;

import com.here.sdk.routing.AvoidanceOptions;
import com.here.sdk.routing.RoadFeatures;
import com.here.sdk.routing.ZoneCategory;

import java.util.Set;

import trucker.common.route.model.Routing;
import trucker.library.architecture.data.ExternalConverter;

/**
 * The routing engine's avoidance options from the route features to avoid.
 */
public final class AvoidRoutingConverter implements ExternalConverter<Set<Routing.Avoid>, AvoidanceOptions> {

    @Override
    public AvoidanceOptions toExternal(Set<Routing.Avoid> avoid) {
        // A new object each call, so options never carry over between routes; an empty set returns
        // it with nothing added.
        AvoidanceOptions options = new AvoidanceOptions();
        // Each case adds a different entry and the input is a set, so no entry is added twice.
        for (Routing.Avoid it : avoid) {
            // The switch has no default, so any Routing.Avoid value without a case adds nothing; a
            // null element throws NullPointerException.
            switch (it) {
                case CARPOOL: options.roadFeatures.add(RoadFeatures.SEASONAL_CLOSURE); break;
                case CAR_SHUTTLE_TRAIN: options.roadFeatures.add(RoadFeatures.CAR_SHUTTLE_TRAIN); break;
                case DIFFICULT_TURNS: options.roadFeatures.add(RoadFeatures.DIFFICULT_TURNS); break;
                case DIRT_ROAD: options.roadFeatures.add(RoadFeatures.DIRT_ROAD); break;
                case FERRY: options.roadFeatures.add(RoadFeatures.FERRY); break;
                case HIGHWAY: options.roadFeatures.add(RoadFeatures.CONTROLLED_ACCESS_HIGHWAY); break;
                case TOLL: options.roadFeatures.add(RoadFeatures.TOLL_ROAD); break;
                case TUNNEL: options.roadFeatures.add(RoadFeatures.TUNNEL); break;
                // Environmental zones have no road feature; they are a zone category.
                case ENVIRONMENTAL_ZONES: options.zoneCategories.add(ZoneCategory.ENVIRONMENTAL); break;
            }
        }
        return options;
    }
}
