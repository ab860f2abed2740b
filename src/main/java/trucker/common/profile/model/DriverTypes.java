package trucker.common.profile.model;

/**
 * Model describing type of driver.
 */
public enum DriverTypes implements BusinessEntity {
    /**
     * Add constants at the end, because inserting one shifts the ordinals of later constants.
     */
    COMPANY_DRIVER, LEASE_OPERATOR, OWNER_OPERATOR, INDEPENDENT_OPERATOR, FLEET_MANAGER, OTHER, EMPTY
}
