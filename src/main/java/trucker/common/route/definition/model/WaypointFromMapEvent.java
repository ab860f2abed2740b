/*
 * Single shared analytic event; it has no fields and keeps identity-based Object equality.
 */
package trucker.common.route.definition.model;

import trucker.common.analytic.model.AnalyticEvent;

public final class WaypointFromMapEvent implements AnalyticEvent {
    public static final WaypointFromMapEvent INSTANCE = new WaypointFromMapEvent();
}
