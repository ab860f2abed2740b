package trucker.common.maps.model;

/**
 * Four vehicle restriction display modes: off, active only, active and inactive, or active and
 * inactive differentiated.
 */
public enum VehicleRestriction {
    OFF,
    ACTIVE_ONLY,
    ACTIVE_INACTIVE,
    ACTIVE_INACTIVE_DIFFERENTIATED
}
