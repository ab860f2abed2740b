/*
 * Holds the guidance dashboard's upcoming filter in a state flow that starts at NO_FILTER, so
 * readers see NO_FILTER until a new value is set.
 */
package trucker.feature.guidance.dashboard.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.dashboard.domain.GuidanceMenuFilterRepository;
import trucker.feature.guidance.dashboard.model.GuidanceUpcomingFilter;

public final class GuidanceMenuFilterRepositoryImpl implements GuidanceMenuFilterRepository {

    public final MutableStateFlow<GuidanceUpcomingFilter> values = StateFlowKt.MutableStateFlow(GuidanceUpcomingFilter.NO_FILTER);

}
