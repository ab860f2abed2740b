package trucker.common.guidance.data;

import trucker.common.guidance.domain.GuidanceRepository;
import trucker.common.guidance.domain.TrafficOnRouteRepository;
import trucker.common.guidance.here.RouteProgressRepository;

public final class TrafficOnRouteRepositoryImpl implements TrafficOnRouteRepository {
    public final GuidanceRepository guidanceRepository;
    public final RouteProgressRepository routeProgressRepository;
    public final TrafficOnRouteConverter converter;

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
}
