package trucker.common.profile.model;

/**
 * The steps of the profile wizard, in the order it shows them.
 */
public enum ProfileStep {
    DRIVER_TYPE, EXPERIENCE, ENDORSEMENT, EQUIPMENT
}
