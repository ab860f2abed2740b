/*
 * Groups the job offer analytic events under one AnalyticEvent subtype.
 */
package trucker.common.job.offer.model;

import trucker.common.analytic.model.AnalyticEvent;

public interface JobOfferEvent extends AnalyticEvent {
}
