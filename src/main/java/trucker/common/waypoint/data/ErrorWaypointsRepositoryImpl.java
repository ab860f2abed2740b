/*
 * Holds a list of strings in a MutableStateFlow that starts as an empty list; all reads and writes
 * go straight to that public flow.
 */
package trucker.common.waypoint.data;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.waypoint.domain.ErrorWaypointsRepository;

public final class ErrorWaypointsRepositoryImpl implements ErrorWaypointsRepository {
    public final MutableStateFlow<List<String>> values = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
}
