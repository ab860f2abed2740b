/*
 * Keeps the Discover bottom-sheet mode in memory as a state flow starting at NONE; the Observe and
 * Store use cases cast to this class to read and write values.
 */
package trucker.common.discover.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.discover.domain.DiscoverBottomSheetRepository;
import trucker.common.discover.model.DiscoverBottomSheetMode;

public final class DiscoverBottomSheetRepositoryImpl implements DiscoverBottomSheetRepository {
   public final MutableStateFlow<DiscoverBottomSheetMode> values = StateFlowKt.MutableStateFlow(DiscoverBottomSheetMode.NONE);
}
