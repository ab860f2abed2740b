/*
 * Fieldless analytic event, used through its shared INSTANCE; its type is the whole signal.
 */
package trucker.common.offline.model;

import trucker.common.analytic.model.AnalyticEvent;

public final class OfflineUpdateLaterEvent implements AnalyticEvent {
    public static final OfflineUpdateLaterEvent INSTANCE = new OfflineUpdateLaterEvent();
}
