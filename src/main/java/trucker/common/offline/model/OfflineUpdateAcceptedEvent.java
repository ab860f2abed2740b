/*
 * Fieldless analytic event, used through its shared INSTANCE; the type itself is the whole signal.
 */
package trucker.common.offline.model;

import trucker.common.analytic.model.AnalyticEvent;

public final class OfflineUpdateAcceptedEvent implements AnalyticEvent {
    public static final OfflineUpdateAcceptedEvent INSTANCE = new OfflineUpdateAcceptedEvent();
}
