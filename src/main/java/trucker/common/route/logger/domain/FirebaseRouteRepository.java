package trucker.common.route.logger.domain;

/**
 * Declares no members, so an implementation needs to provide nothing to satisfy it.
 */
public interface FirebaseRouteRepository {
}
