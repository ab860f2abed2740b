package trucker.feature.profile.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytics event for a filled profile step 4
 */
public final class ProfileStep4FilledEvent implements AnalyticEvent {

    /**
     * One shared instance; the class carries no data, so every send can reuse it.
     */
    public static final ProfileStep4FilledEvent INSTANCE = new ProfileStep4FilledEvent();

}
