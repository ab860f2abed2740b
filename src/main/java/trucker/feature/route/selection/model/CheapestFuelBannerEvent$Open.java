/*
 * Singleton Open event of CheapestFuelBannerEvent: INSTANCE is the only object the private
 * constructor allows, so callers can compare by identity, and toString yields the name Open.
 */
package trucker.feature.route.selection.model;

public final class CheapestFuelBannerEvent$Open implements CheapestFuelBannerEvent {

    public static final CheapestFuelBannerEvent$Open INSTANCE = new CheapestFuelBannerEvent$Open();

    private CheapestFuelBannerEvent$Open() {
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof CheapestFuelBannerEvent$Open;
    }

    @Override
    public final int hashCode() {
        return -1780984803;
    }

    @Override
    public final String toString() {
        return "Open";
    }
}
