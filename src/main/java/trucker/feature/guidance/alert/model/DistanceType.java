package trucker.feature.guidance.alert.model;

/**
 * Marker type for a warning's position. The shown variants are Ahead, Reached and Passed.
 */
public interface DistanceType {
}
