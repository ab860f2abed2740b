/*
 * ViewModel for the screen after a review is saved; it only exposes the go-back use case.
 */
package trucker.feature.poi.reviews.presentation;

import androidx.lifecycle.ViewModel;

import trucker.feature.poi.reviews.domain.PoiReviewUseCase;

public final class PoiReviewSavedViewModel extends ViewModel {
    public final PoiReviewUseCase.GoBack goBack;

    public PoiReviewSavedViewModel(PoiReviewUseCase.GoBack goBack) {
        this.goBack = goBack;
    }
}
