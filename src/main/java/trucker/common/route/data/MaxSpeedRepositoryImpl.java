/*
 * Keeps the current maximum speed in memory as a state flow.
 */
package trucker.common.route.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.route.domain.MaxSpeedRepository;

public final class MaxSpeedRepositoryImpl implements MaxSpeedRepository {

	public final MutableStateFlow values;

	public MaxSpeedRepositoryImpl() {
		// Starts at null, so readers must handle the no-value case.
		values = StateFlowKt.MutableStateFlow(null);
	}
}
