package trucker.common.chat.domain;

import trucker.common.profile.model.ProfileStep;

/**
 * Where the chat use cases lead; Navigation implements it.
 */
public interface ChatNavigation {

    /** The chat whose id was just stored, from the chat list, settings or a notification. */
    void navigateTo();

    /** The profile wizard at the given step, when applying to an offer needs more of the profile. */
    void navigateTo(ProfileStep step);
}
