package trucker.feature.route.warnings.domain;

/**
 * Declares no members; ShowRouteWarningsRepositoryImpl implements it over settings storage.
 */
public interface ShowRouteWarningsRepository {
}
