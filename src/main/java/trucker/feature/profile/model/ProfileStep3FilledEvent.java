package trucker.feature.profile.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytics event for a filled profile step 3
 */
public final class ProfileStep3FilledEvent implements AnalyticEvent {

    /**
     * One shared instance; the class carries no data, so every send can reuse it.
     */
    public static final ProfileStep3FilledEvent INSTANCE = new ProfileStep3FilledEvent();

}
