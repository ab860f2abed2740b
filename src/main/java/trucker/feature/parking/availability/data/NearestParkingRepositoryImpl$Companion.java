/*
 * Empty companion type with no members or state.
 */
package trucker.feature.parking.availability.data;

public final class NearestParkingRepositoryImpl$Companion {
}
