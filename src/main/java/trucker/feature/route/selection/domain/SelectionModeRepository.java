/*
 * Empty marker type; use cases cast it to SelectionModeRepositoryImpl.
 */
package trucker.feature.route.selection.domain;

public interface SelectionModeRepository {
}
