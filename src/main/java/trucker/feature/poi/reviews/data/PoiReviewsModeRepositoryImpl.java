package trucker.feature.poi.reviews.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.poi.reviews.domain.PoiReviewsModeRepository;
import trucker.feature.poi.reviews.model.PoiReviewsMode;

/**
 * Review lists open in SHORT_LIST mode until another mode is stored.
 */
public final class PoiReviewsModeRepositoryImpl implements PoiReviewsModeRepository {
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(PoiReviewsMode.SHORT_LIST);
}
