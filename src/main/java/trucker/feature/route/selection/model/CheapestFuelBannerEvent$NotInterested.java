/*
 * Analytic event for a cheapest-fuel banner, kept as one shared instance: the private constructor
 * leaves INSTANCE as the only object, equals accepts any instance of this class, and hashCode and
 * toString return fixed constants.
 */
package trucker.feature.route.selection.model;

public final class CheapestFuelBannerEvent$NotInterested implements CheapestFuelBannerEvent {

    public static final CheapestFuelBannerEvent$NotInterested INSTANCE = new CheapestFuelBannerEvent$NotInterested();

    private CheapestFuelBannerEvent$NotInterested() {
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof CheapestFuelBannerEvent$NotInterested;
    }

    @Override
    public final int hashCode() {
        return 633314313;
    }

    @Override
    public final String toString() {
        return "NotInterested";
    }
}
