/*
 * Holds the LocationSettingsController passed to its constructor and defines no invoke of its own.
 */
package trucker.common.location.domain;

public final class LocationServicesUseCase$RequestEnable {
    public final LocationSettingsController controller;

    public LocationServicesUseCase$RequestEnable(LocationSettingsController controller) {
        this.controller = controller;
    }
}
