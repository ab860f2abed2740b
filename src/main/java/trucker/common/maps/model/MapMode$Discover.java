/*
 * A memberless MapMode used through its single INSTANCE; any two instances compare equal and share
 * a fixed hash, so a second instance would still match.
 */
package trucker.common.maps.model;

public final class MapMode$Discover implements MapMode {
    public static final MapMode$Discover INSTANCE = new MapMode$Discover();

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MapMode$Discover)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return -370422829;
    }

    public String toString() {
        return "Discover";
    }
}
