/*
 * ViewModel for the full review list that keeps a use case for storing the list mode and one for
 * going back.
 */
package trucker.feature.poi.reviews.presentation;

import androidx.lifecycle.ViewModel;

import trucker.feature.poi.reviews.domain.PoiReviewUseCase;

public final class PoiReviewsFullViewModel extends ViewModel {
    public final PoiReviewUseCase.GoBack goBack;
    /**
     * Takes storeListMode first, then goBack.
     */
    public final PoiReviewUseCase.StoreListMode storeReviewListMode;

    public PoiReviewsFullViewModel(PoiReviewUseCase.StoreListMode storeReviewListMode, PoiReviewUseCase.GoBack goBack) {
        this.storeReviewListMode = storeReviewListMode;
        this.goBack = goBack;
    }
}
