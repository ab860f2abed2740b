/*
 * Three constants that implement the method-free Routing interface.
 */
package trucker.common.route.model;

public enum Routing$DevToolsSettings implements Routing {
    ALWAYS_CAR,
    GLOBAL_SEARCH,
    SHOW_CORRIDOR
}
