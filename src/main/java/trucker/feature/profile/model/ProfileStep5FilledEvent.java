package trucker.feature.profile.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytics event for a filled profile step 5
 */
public final class ProfileStep5FilledEvent implements AnalyticEvent {

    /**
     * One shared instance; the class carries no data, so every send can reuse it.
     */
    public static final ProfileStep5FilledEvent INSTANCE = new ProfileStep5FilledEvent();

}
