/*
 * An interface with no methods whose nested enums all implement it, so Avoid, DevToolsSettings and
 * Option constants can all be passed as one Routing type.
 */
package trucker.common.route.model;

public interface Routing {

    enum Avoid implements Routing {
        CARPOOL,
        CAR_SHUTTLE_TRAIN,
        DIFFICULT_TURNS,
        DIRT_ROAD,
        FERRY,
        HIGHWAY,
        TOLL,
        TUNNEL,
        ENVIRONMENTAL_ZONES
    }

    enum DevToolsSettings implements Routing {
        ALWAYS_CAR,
        GLOBAL_SEARCH,
        SHOW_CORRIDOR
    }

    enum Option implements Routing {
        FASTEST,
        SHORTEST
    }
}
