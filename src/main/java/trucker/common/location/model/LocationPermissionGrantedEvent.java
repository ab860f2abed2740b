/*
 * Stateless analytic event marking a granted location permission; use the shared INSTANCE.
 */
package trucker.common.location.model;

import trucker.common.analytic.model.AnalyticEvent;

public final class LocationPermissionGrantedEvent implements AnalyticEvent {
    public static final LocationPermissionGrantedEvent INSTANCE = new LocationPermissionGrantedEvent();
}
