/*
 * Singleton sign variant that is compared by type rather than identity. Its toString gives the
 * same text the converter stores for the off sign.
 */
package trucker.feature.speed.model;

public final class SpeedSign$Disabled implements SpeedSign {
    public static final SpeedSign$Disabled INSTANCE = new SpeedSign$Disabled();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof SpeedSign$Disabled;
        }
    }

    @Override
    public int hashCode() {
        return -1365188020;
    }

    @Override
    public String toString() {
        return "Disabled";
    }
}
