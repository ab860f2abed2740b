/*
 * An empty interface; it declares no methods for implementers to provide.
 */
package trucker.feature.parking.availability.domain;

public interface NearestParkingRepository {}
