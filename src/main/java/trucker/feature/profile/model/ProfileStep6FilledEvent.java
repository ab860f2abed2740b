package trucker.feature.profile.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytics event for a filled profile step 6
 */
public final class ProfileStep6FilledEvent implements AnalyticEvent {

    /**
     * One shared instance; the class carries no data, so every send can reuse it.
     */
    public static final ProfileStep6FilledEvent INSTANCE = new ProfileStep6FilledEvent();

}
