/*
 * Empty class with no fields or methods, so it carries no logic.
 */
package trucker.feature.route.definition.system;

public final class WaypointStrokeColorFormat {
}
