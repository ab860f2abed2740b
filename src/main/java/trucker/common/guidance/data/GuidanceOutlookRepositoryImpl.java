/*
 * Holds the current map outlook for guidance in memory as a state flow; nothing is written to
 * storage.
 */
package trucker.common.guidance.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.guidance.domain.GuidanceOutlookRepository;
import trucker.common.maps.model.MapOutlook;

public final class GuidanceOutlookRepositoryImpl implements GuidanceOutlookRepository {

	public final MutableStateFlow<MapOutlook> values;

	public GuidanceOutlookRepositoryImpl() {
		MapOutlook.Companion.getClass();
		// A StateFlow always has a value, so collectors get DEFAULT at once until another outlook
		// is set.
		values = StateFlowKt.MutableStateFlow(MapOutlook.DEFAULT);
	}

	@Override
	public MutableStateFlow<MapOutlook> getValues() {
		return values;
	}
}
