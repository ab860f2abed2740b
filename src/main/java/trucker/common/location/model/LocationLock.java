package trucker.common.location.model;

/**
 * Lock flag; PENDING is what observers see while the lock waits for the location permission.
 */
public enum LocationLock {
    LOCKED,
    UNLOCKED,
    PENDING;
}
