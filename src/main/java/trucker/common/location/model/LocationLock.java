package trucker.common.location.model;

/**
 * Two-state lock flag, so checks over it can be exhaustive.
 */
public enum LocationLock {
    LOCKED,
    UNLOCKED;
}
