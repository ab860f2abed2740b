package trucker.feature.parking.availability.domain;

/**
 * Parking availability navigation
 */
public interface ParkingAvailabilityNavigation {}
