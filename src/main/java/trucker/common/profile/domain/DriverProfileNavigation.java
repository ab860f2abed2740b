package trucker.common.profile.domain;

/**
 * Where the driver profile screens lead; Navigation implements it.
 */
public interface DriverProfileNavigation {

    void goBack();

    /** The profile summary: from the job list or from the end of the profile wizard. */
    void goToDriverProfile();

    /** The profile wizard, from its first step. */
    void goToProfile();
}
