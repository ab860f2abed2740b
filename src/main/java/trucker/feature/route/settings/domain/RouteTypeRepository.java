package trucker.feature.route.settings.domain;

import trucker.feature.route.settings.model.RouteType;
import trucker.library.depot.data.Depot;

/**
 * The stored route type; null while nothing is stored.
 */
public interface RouteTypeRepository extends Depot<RouteType> {
}
