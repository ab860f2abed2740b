/*
 * An interface with no members, so any class can implement it freely.
 */
package trucker.feature.parking.availability.domain;

public interface ParkingConditionsRepository {}
