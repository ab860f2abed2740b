/*
 * Attribute id array for the ParkingReportedView styleable, with a single entry.
 */
package trucker.feature.parking.availability;

public abstract class R$styleable {
    public static final int[] ParkingReportedView = {2130969243};
}
