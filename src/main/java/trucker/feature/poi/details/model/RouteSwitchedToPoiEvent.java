/*
 * Stateless analytics event shared as a single instance, since it carries no fields.
 */
package trucker.feature.poi.details.model;

import trucker.common.analytic.model.AnalyticEvent;

public final class RouteSwitchedToPoiEvent implements AnalyticEvent {
    public static final RouteSwitchedToPoiEvent INSTANCE = new RouteSwitchedToPoiEvent();

}
