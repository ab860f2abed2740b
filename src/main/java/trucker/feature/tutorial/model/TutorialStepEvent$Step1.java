/*
 * Stateless tutorial event for the first step: all Step1 instances are equal, share one hash and
 * print as Step1.
 */
package trucker.feature.tutorial.model;

public final class TutorialStepEvent$Step1 implements TutorialStepEvent {

    /**
     * Reusable instance; because equality is by type, new instances behave the same in sets and
     * maps.
     */
    public static final TutorialStepEvent$Step1 INSTANCE = new TutorialStepEvent$Step1();

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TutorialStepEvent$Step1)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Fixed value, since every Step1 is equal to every other.
        return -2103468756;
    }

    @Override
    public final String toString() {
        return "Step1";
    }
}
