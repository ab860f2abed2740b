/*
 * Use case that leaves the photo selection screen by delegating to the app navigation.
 */
package trucker.feature.poi.reviews.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

public final class SelectPhotoUseCase$GoBack implements UseCase {
    public final PoiReviewsNavigation navigation;

    public SelectPhotoUseCase$GoBack(PoiReviewsNavigation navigation) {
        this.navigation = navigation;
    }

    /**
     * Ignores its Unit argument and casts navigation to Navigation, so any other
     * PoiReviewsNavigation implementation throws ClassCastException here.
     */
    @Override
    public final Object invoke(Unit unit) {
        ((Navigation) this.navigation).goBack();
        return Unit.INSTANCE;
    }
}
