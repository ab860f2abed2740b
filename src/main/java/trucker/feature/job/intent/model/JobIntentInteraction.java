/*
 * Immutable pair of the screen an interaction happened on and the chosen answer, with value
 * equality over both fields.
 */
package trucker.feature.job.intent.model;

public final class JobIntentInteraction {
    public final Answer answer;
    public final JobIntentScreen screen;

    /**
     * screen must be non-null, or getClass throws NullPointerException; answer may be null, as in
     * the repository's starting value (NONE, null).
     */
    public JobIntentInteraction(JobIntentScreen screen, Answer answer) {
        screen.getClass();
        this.screen = screen;
        this.answer = answer;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JobIntentInteraction)) {
            return false;
        }
        JobIntentInteraction interaction = (JobIntentInteraction) other;
        if (this.screen != interaction.screen) {
            return false;
        }
        return this.answer == interaction.answer;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Enum hashCode is identity-based, so the result can differ between process runs; a null
        // answer adds 0, so (NONE, null) hashes to NONE.hashCode()*31.
        int hash = this.screen.hashCode() * 31;
        Answer answer = this.answer;
        return hash + (answer == null ? 0 : answer.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        return "JobIntentInteraction(screen=" + this.screen + ", answer=" + this.answer + ")";
    }
}
