package trucker.common.route.logger.domain;

/**
 * Sends the details of the route being logged to the server.
 */
public interface FirebaseRouteRepository {
    void send();
}
