/*
 * Declares an empty class that has no members or behavior.
 */
package trucker.common.route.data;

public final class RouteDetailConverter$Companion {}
