package trucker.feature.route.warnings.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether route warnings are shown at all; ShowRouteWarningsRepositoryImpl implements it over settings storage.
 */
public interface ShowRouteWarningsRepository extends Depot<Boolean> {
}
