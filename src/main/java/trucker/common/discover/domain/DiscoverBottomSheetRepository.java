/*
 * Empty interface; the use cases cast it to DiscoverBottomSheetRepositoryImpl to reach its state.
 */
package trucker.common.discover.domain;

public interface DiscoverBottomSheetRepository {
}
