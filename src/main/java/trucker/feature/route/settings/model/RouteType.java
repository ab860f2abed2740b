/*
 * Two route types, persisted through RouteTypeRepositoryImpl's StorageDepot.
 */
package trucker.feature.route.settings.model;

public enum RouteType {

    FASTEST,
    SHORTEST;

    RouteType() {
    }
}
