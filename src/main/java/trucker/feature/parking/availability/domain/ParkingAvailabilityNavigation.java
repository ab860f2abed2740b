package trucker.feature.parking.availability.domain;

/**
 * Parking availability navigation
 */
public interface ParkingAvailabilityNavigation {

    /** Opens the parking status prompt over the current screen. */
    void openStatusUpdate();
}
