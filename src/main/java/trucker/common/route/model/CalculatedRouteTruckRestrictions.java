/*
 * Six restriction kinds, stored in RouteRestriction.type and compared there with ==.
 */
package trucker.common.route.model;

public enum CalculatedRouteTruckRestrictions {
    TOLL_ROAD,
    UNPAVED_ROAD,
    TUNNEL,
    HIGHWAY,
    TRUCK_NO_THROUGH,
    DIR_NO_TRUCKS
}
