package trucker.feature.job.intent.model;

/**
 * NONE is the initial screen in the interaction state.
 */
public enum JobIntentScreen {
    PROFILE,
    GUIDANCE,
    JOB_LIST,
    NONE;

    JobIntentScreen() {
    }
}
