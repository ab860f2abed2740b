/*
 * Singleton for the switched-off warning. Unlike the Enabled variants it carries no threshold, and
 * it equals any object of its own class, with a matching fixed hash.
 */
package trucker.feature.speed.model;

public final class SpeedWarning$Disabled implements SpeedWarning {
    public static final SpeedWarning$Disabled INSTANCE = new SpeedWarning$Disabled();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof SpeedWarning$Disabled;
        }
    }

    @Override
    public int hashCode() {
        return 774352303;
    }

    @Override
    public String toString() {
        return "Disabled";
    }
}
