package trucker.feature.route.settings.domain;

import java.util.Set;

import trucker.common.route.model.Routing;
import trucker.library.depot.data.Depot;

/**
 * The stored set of route features to avoid; null while nothing is stored.
 */
public interface AvoidRepository extends Depot<Set<Routing.Avoid>> {
}
