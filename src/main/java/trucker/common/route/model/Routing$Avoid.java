package trucker.common.route.model;

/**
 * HIGHWAY and TUNNEL here are distinct from the CalculatedRouteTruckRestrictions values of the
 * same names.
 */
public enum Routing$Avoid implements Routing {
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
