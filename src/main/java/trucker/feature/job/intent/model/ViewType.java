package trucker.feature.job.intent.model;

/**
 * Three display states; code switching over them must cover each value.
 */
public enum ViewType {
    QUESTION,
    CONGRATULATION,
    HIDDEN;

    ViewType() {
    }
}
