/*
 * Singleton Show event of CheapestFuelBannerEvent: the private constructor leaves INSTANCE as its
 * one object, equals matches any instance of this class, and hashCode returns a fixed constant.
 */
package trucker.feature.route.selection.model;

public final class CheapestFuelBannerEvent$Show implements CheapestFuelBannerEvent {

    public static final CheapestFuelBannerEvent$Show INSTANCE = new CheapestFuelBannerEvent$Show();

    private CheapestFuelBannerEvent$Show() {
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof CheapestFuelBannerEvent$Show;
    }

    @Override
    public final int hashCode() {
        return -1780873008;
    }

    @Override
    public final String toString() {
        return "Show";
    }
}
