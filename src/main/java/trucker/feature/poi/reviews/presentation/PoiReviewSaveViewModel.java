/*
 * ViewModel for the review save screen that holds three use cases: loading the snapshot review,
 * sending the review and going back twice.
 */
package trucker.feature.poi.reviews.presentation;

import androidx.lifecycle.ViewModel;

import trucker.feature.poi.reviews.domain.PoiReviewUseCase;

public final class PoiReviewSaveViewModel extends ViewModel {
    public final PoiReviewUseCase.GoBackTwice goBackTwice;
    public final PoiReviewUseCase.LoadSnapshotReview loadSnapshotReview;
    public final PoiReviewUseCase.Send sendPoiReview;

    /**
     * Constructor order is load, send, go back twice; Koin or any caller must pass the arguments
     * in this order.
     */
    public PoiReviewSaveViewModel(PoiReviewUseCase.LoadSnapshotReview loadSnapshotReview, PoiReviewUseCase.Send sendPoiReview, PoiReviewUseCase.GoBackTwice goBackTwice) {
        this.loadSnapshotReview = loadSnapshotReview;
        this.sendPoiReview = sendPoiReview;
        this.goBackTwice = goBackTwice;
    }
}
