package trucker.common.guidance.data;

import com.here.sdk.navigation.RouteProgress;
import com.here.sdk.routing.Route;

import kotlin.Pair;

import trucker.common.guidance.model.TrafficOnRoute;
import trucker.library.architecture.data.DomainConverter;

/**
 * Where the vehicle is on the route, for a traffic refresh: the section it drives on and the meters
 * driven on it, from the route progress and the route the progress belongs to.
 */
public final class TrafficOnRouteConverter implements DomainConverter<Pair<RouteProgress, Route>, TrafficOnRoute> {
    @Override
    public final TrafficOnRoute toDomain(Pair<RouteProgress, Route> value) {
        java.util.Objects.requireNonNull(value);
        RouteProgress progress = value.getFirst();
        int section = progress.sectionIndex;
        int length = value.getSecond().getSections().get(section).getLengthInMeters();
        // The first section progress is the one of the section driven on.
        int remaining = progress.sectionProgress.isEmpty() ? length : progress.sectionProgress.get(0).remainingDistanceInMeters;
        return new TrafficOnRoute(section, Math.max(0, length - remaining));
    }
}
