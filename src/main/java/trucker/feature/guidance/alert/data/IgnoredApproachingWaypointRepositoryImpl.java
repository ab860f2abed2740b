/*
 * Exposes one MutableStateFlow, seeded with Kotlin's empty list, which getValues returns as is, so
 * every caller reads and writes the same state.
 */
package trucker.feature.guidance.alert.data;

import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.guidance.alert.domain.IgnoredApproachingWaypointRepository;

public final class IgnoredApproachingWaypointRepositoryImpl implements IgnoredApproachingWaypointRepository {
    /**
     * Created once per repository instance, so separate instances do not share state.
     */
    public final MutableStateFlow values = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);

    public IgnoredApproachingWaypointRepositoryImpl() {}

    @Override
    public MutableStateFlow getValues() { return values; }
}
