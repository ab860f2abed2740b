/*
 * An empty final class that declares no fields or methods.
 */
package trucker.feature.parking.availability.model;

public final class ParkingStatus$Companion
{
}
