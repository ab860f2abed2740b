package trucker.feature.profile.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytics event for a filled job offer profile
 */
public final class JobOfferProfileFilledEvent implements AnalyticEvent {

    /**
     * One shared instance; the class carries no data, so every send can reuse it.
     */
    public static final JobOfferProfileFilledEvent INSTANCE = new JobOfferProfileFilledEvent();

}
