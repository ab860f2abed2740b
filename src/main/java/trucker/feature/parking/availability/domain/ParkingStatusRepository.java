/*
 * An interface declaring no methods, so implementers owe it nothing.
 */
package trucker.feature.parking.availability.domain;

public interface ParkingStatusRepository {}
