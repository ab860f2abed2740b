/*
 * Keeps the Discover mode in memory as a state flow starting at Normal; the Load, Observe and
 * Store use cases cast to this class to reach values.
 */
package trucker.common.discover.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.discover.domain.DiscoverModeRepository;
import trucker.common.discover.model.DiscoverMode;

public final class DiscoverStateRepositoryImpl implements DiscoverModeRepository {
   public final MutableStateFlow<DiscoverMode> values = StateFlowKt.MutableStateFlow(DiscoverMode.Normal.INSTANCE);
}
