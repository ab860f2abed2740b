/*
 * Stateless tutorial event: equals accepts any StartHammer instance, hashCode is one constant and
 * toString gives the label StartHammer.
 */
package trucker.feature.tutorial.model;

public final class TutorialStepEvent$StartHammer implements TutorialStepEvent {

    /**
     * Shared instance for callers; equals ignores identity, so a separately built instance still
     * compares equal.
     */
    public static final TutorialStepEvent$StartHammer INSTANCE = new TutorialStepEvent$StartHammer();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TutorialStepEvent$StartHammer)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal instances must hash alike, so a fixed constant keeps hashCode consistent with
        // equals.
        return -257871153;
    }

    @Override
    public final String toString() {
        return "StartHammer";
    }
}
