/*
 * Holds a single review snapshot in a state flow that callers can read and overwrite.
 */
package trucker.feature.poi.reviews.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.poi.reviews.model.PoiReview;

import trucker.feature.poi.reviews.domain.PoiReviewSnapshotRepository;

public final class PoiReviewSnapshotRepositoryImpl implements PoiReviewSnapshotRepository {
    /**
     * Starts as null, so collectors see null until a review is set.
     */
    public final MutableStateFlow<PoiReview> values = StateFlowKt.MutableStateFlow(null);
}
