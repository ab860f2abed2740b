/*
 * Three lane recommendation levels, which Lane compares by identity.
 */
package trucker.feature.guidance.settings.model;

public enum LaneRecommendation {
    NOT_RECOMMENDED,
    RECOMMENDED,
    HIGHLY_RECOMMENDED
}
