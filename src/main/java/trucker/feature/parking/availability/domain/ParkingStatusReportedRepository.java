/*
 * An empty interface; implementing it requires no methods at all.
 */
package trucker.feature.parking.availability.domain;

public interface ParkingStatusReportedRepository {}
