/*
 * Keeps the current review list mode in a mutable state flow shared by whoever holds this
 * repository.
 */
package trucker.feature.poi.reviews.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.poi.reviews.domain.PoiReviewsModeRepository;
import trucker.feature.poi.reviews.model.PoiReviewsMode;

public final class PoiReviewsModeRepositoryImpl implements PoiReviewsModeRepository {
    /**
     * Starts in SHORT_LIST, so the short list is shown until the mode is changed.
     */
    public final MutableStateFlow<PoiReviewsMode> values = StateFlowKt.MutableStateFlow(PoiReviewsMode.SHORT_LIST);
}
