/*
 * An analytic event with no data, used through its one shared INSTANCE.
 */
package trucker.common.chat.model;

import trucker.common.analytic.model.AnalyticEvent;

public final class JobOfferAppliedMessagesEvent implements AnalyticEvent {
    public static final JobOfferAppliedMessagesEvent INSTANCE = new JobOfferAppliedMessagesEvent();
}
