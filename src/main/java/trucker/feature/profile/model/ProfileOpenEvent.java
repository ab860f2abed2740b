package trucker.feature.profile.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytics event for opening the profile
 */
public final class ProfileOpenEvent implements AnalyticEvent {

    /**
     * One shared instance; the class carries no data, so every send can reuse it.
     */
    public static final ProfileOpenEvent INSTANCE = new ProfileOpenEvent();

}
