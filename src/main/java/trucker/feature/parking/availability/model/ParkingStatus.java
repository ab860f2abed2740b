package trucker.feature.parking.availability.model;

/**
 * Free truck spaces a driver reports, from none to twenty or more. coloredPartRatio is the share
 * of the status band left white above the colour: 1 paints the whole band.
 */
public enum ParkingStatus {
    NONE(1.0f),
    ONE(0.75f),
    FIVE(0.5f),
    TEN(0.25f),
    TWENTY(0.0f);

    public final float coloredPartRatio;

    ParkingStatus(float coloredPartRatio) {
        this.coloredPartRatio = coloredPartRatio;
    }

    public static final Companion Companion = new Companion();

    /**
     * Holds no members, so nothing can be reached through this companion.
     */
    public static final class Companion {
    }
}
