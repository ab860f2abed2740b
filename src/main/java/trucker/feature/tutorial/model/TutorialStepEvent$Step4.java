/*
 * Stateless tutorial event for the fourth step; equality is by type, the hash is fixed and
 * toString returns Step4.
 */
package trucker.feature.tutorial.model;

public final class TutorialStepEvent$Step4 implements TutorialStepEvent {

    /**
     * Shared instance; equals checks only the type, so identity is never required.
     */
    public static final TutorialStepEvent$Step4 INSTANCE = new TutorialStepEvent$Step4();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TutorialStepEvent$Step4)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash, consistent with type-only equality.
        return -2103468753;
    }

    @Override
    public final String toString() {
        return "Step4";
    }
}
