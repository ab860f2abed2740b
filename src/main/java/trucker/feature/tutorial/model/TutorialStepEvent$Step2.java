/*
 * Stateless tutorial event for the second step: equality is by type alone, with a constant hash
 * and the label Step2.
 */
package trucker.feature.tutorial.model;

public final class TutorialStepEvent$Step2 implements TutorialStepEvent {

    /**
     * Shared instance; any other Step2 still equals it, because equals checks only the type.
     */
    public static final TutorialStepEvent$Step2 INSTANCE = new TutorialStepEvent$Step2();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TutorialStepEvent$Step2)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash keeps equal Step2 instances in the same bucket.
        return -2103468755;
    }

    @Override
    public final String toString() {
        return "Step2";
    }
}
