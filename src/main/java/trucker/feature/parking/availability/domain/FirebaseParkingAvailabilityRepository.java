/*
 * An interface with no members; implementing it adds no required methods.
 */
package trucker.feature.parking.availability.domain;

public interface FirebaseParkingAvailabilityRepository {}
