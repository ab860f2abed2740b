package trucker.feature.guidance.alert.domain;

/**
 * Declares no methods, so any class can implement it without adding members.
 */
public interface RouteWarningRepository {
}
