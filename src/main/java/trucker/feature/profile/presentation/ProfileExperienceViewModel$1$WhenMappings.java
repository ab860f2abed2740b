/*
 * Holds one int slot per Experience constant, sized from values(); no slot is set here, so every
 * entry is 0.
 */
package trucker.feature.profile.presentation;

import trucker.common.profile.model.Experience;

public abstract class ProfileExperienceViewModel$1$WhenMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[Experience.values().length];
}
