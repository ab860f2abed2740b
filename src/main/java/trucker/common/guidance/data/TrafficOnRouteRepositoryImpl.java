package trucker.common.guidance.data;

import com.here.sdk.navigation.RouteProgress;

import kotlin.Pair;

import trucker.common.guidance.domain.GuidanceRepository;
import trucker.common.guidance.domain.TrafficOnRouteRepository;
import trucker.common.guidance.here.RouteProgressRepository;
import trucker.common.guidance.model.TrafficOnRoute;
import trucker.common.route.model.Route;

public final class TrafficOnRouteRepositoryImpl implements TrafficOnRouteRepository {
    public final GuidanceRepository guidanceRepository;
    public final RouteProgressRepository routeProgressRepository;
    public final TrafficOnRouteConverter converter;
    /** The position of the last refresh; null before the first one and after reset. */
    public TrafficOnRoute last;

    /**
     * Only stores its collaborators; all three fields are final, so the guidance source, route
     * progress source and converter never change after construction.
     */
    public TrafficOnRouteRepositoryImpl(
            GuidanceRepository guidanceRepository,
            RouteProgressRepository routeProgressRepository,
            TrafficOnRouteConverter converter) {
        this.guidanceRepository = guidanceRepository;
        this.routeProgressRepository = routeProgressRepository;
        this.converter = converter;
    }

    @Override
    public void reset() {
        last = null;
    }

    /**
     * Asks for the traffic on the rest of the route from where the route progress puts the
     * vehicle; without progress the refresh starts at the route's beginning.
     */
    @Override
    public void update(Route route) {
        RouteProgress progress = routeProgressRepository.values.getValue();
        TrafficOnRoute position = progress == null
                ? new TrafficOnRoute(0, 0)
                : converter.toDomain(new Pair<>(progress, route.getRaw().getValue()));
        last = position;
        guidanceRepository.calculateTrafficOnRoute(position.sectionIndex, position.sectionTraveledDistance);
    }
}
