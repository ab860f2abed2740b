/*
 * A memberless MapMode used through its single INSTANCE; any instance of the class compares equal,
 * the hash is a fixed constant, and toString gives the bare name.
 */
package trucker.common.maps.model;

public final class MapMode$SelectLocation implements MapMode {
    public static final MapMode$SelectLocation INSTANCE = new MapMode$SelectLocation();

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MapMode$SelectLocation)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return 2099099963;
    }

    public String toString() {
        return "SelectLocation";
    }
}
