/*
 * Marker type for the menu action store; both use cases cast it to
 * GuidanceMenuActionRepositoryImpl.
 */
package trucker.feature.guidance.dashboard.domain;

public interface GuidanceMenuActionRepository {
}
