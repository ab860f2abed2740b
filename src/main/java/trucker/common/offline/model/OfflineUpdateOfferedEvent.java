/*
 * Fieldless analytic event, used through its shared INSTANCE; the type itself is the whole signal.
 */
package trucker.common.offline.model;

import trucker.common.analytic.model.AnalyticEvent;

public final class OfflineUpdateOfferedEvent implements AnalyticEvent {
    public static final OfflineUpdateOfferedEvent INSTANCE = new OfflineUpdateOfferedEvent();
}
