/*
 * Singleton sign variant. Any object of this class equals it, and all of them return one fixed
 * hash code, so equals and hashCode agree.
 */
package trucker.feature.speed.model;

public final class SpeedSign$Enabled$Always implements SpeedSign {
    public static final SpeedSign$Enabled$Always INSTANCE = new SpeedSign$Enabled$Always();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return o instanceof SpeedSign$Enabled$Always;
        }
    }

    @Override
    public int hashCode() {
        return 566176076;
    }

    @Override
    public String toString() {
        return "Always";
    }
}
