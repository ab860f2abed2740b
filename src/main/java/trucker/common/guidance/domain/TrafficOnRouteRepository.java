package trucker.common.guidance.domain;

import trucker.common.route.model.Route;

/**
 * Refreshes the traffic on the rest of the guided route from the current route progress.
 */
public interface TrafficOnRouteRepository {

    void reset();

    void update(Route route);
}
