package trucker.feature.poi.reviews.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.poi.reviews.domain.PoiReviewSnapshotRepository;

/**
 * The snapshot flow starts as null, so readers must handle null.
 */
public final class PoiReviewSnapshotRepositoryImpl implements PoiReviewSnapshotRepository {
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
