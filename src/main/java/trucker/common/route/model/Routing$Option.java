/*
 * Two constants, FASTEST and SHORTEST, usable wherever a Routing is accepted.
 */
package trucker.common.route.model;

public enum Routing$Option implements Routing {
    FASTEST,
    SHORTEST
}
