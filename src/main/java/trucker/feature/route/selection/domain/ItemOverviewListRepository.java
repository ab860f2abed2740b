/*
 * Empty marker type; use cases cast it to ItemOverviewListRepositoryImpl.
 */
package trucker.feature.route.selection.domain;

public interface ItemOverviewListRepository {
}
