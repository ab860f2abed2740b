/*
 * Stateless tutorial event for the third step; any two Step3 values are equal, hash the same and
 * print Step3.
 */
package trucker.feature.tutorial.model;

public final class TutorialStepEvent$Step3 implements TutorialStepEvent {

    /**
     * Canonical instance, though equality does not rely on it being the only one.
     */
    public static final TutorialStepEvent$Step3 INSTANCE = new TutorialStepEvent$Step3();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TutorialStepEvent$Step3)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // A single constant satisfies the equals contract for a type whose instances are all
        // equal.
        return -2103468754;
    }

    @Override
    public final String toString() {
        return "Step3";
    }
}
