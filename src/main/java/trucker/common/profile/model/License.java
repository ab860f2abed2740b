package trucker.common.profile.model;

/**
 * A model to describe driver license/license class.
 */
public enum License {
    /**
     * Add new classes at the end, because ordinals follow declaration order.
     */
    CDL_A, CDL_B, CDL_C
}
