package trucker.feature.guidance.alert.domain;

/**
 * Declares no methods, so implementing it puts no obligations on a class.
 */
public interface IgnoredApproachingWaypointRepository {
}
