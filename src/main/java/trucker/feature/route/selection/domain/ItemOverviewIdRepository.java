/*
 * Empty marker type; use cases cast it to ItemOverviewIdRepositoryImpl.
 */
package trucker.feature.route.selection.domain;

public interface ItemOverviewIdRepository {
}
