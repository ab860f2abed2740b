/*
 * Singleton SpeedSign variant whose toString matches the converter's "Exceeding" string. Equality
 * checks only the class, so a constant hash code is enough.
 */
package trucker.feature.speed.model;

public final class SpeedSign$Enabled$Exceeding implements SpeedSign {
    public static final SpeedSign$Enabled$Exceeding INSTANCE = new SpeedSign$Enabled$Exceeding();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof SpeedSign$Enabled$Exceeding;
        }
    }

    @Override
    public int hashCode() {
        return 939412305;
    }

    @Override
    public String toString() {
        return "Exceeding";
    }
}
