/*
 * Use case for choosing a photo from the gallery: it navigates back, then hands the gallery use
 * case to ViewGroupUtils.invoke.
 */
package trucker.feature.poi.reviews.domain;

import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;
import trucker.library.photo.domain.PhotoUseCase$Gallery;

public final class SelectPhotoUseCase$GoToGallery implements UseCase {
    public final PhotoUseCase$Gallery pickFromGallery;
    public final PoiReviewsNavigation navigation;

    public SelectPhotoUseCase$GoToGallery(PhotoUseCase$Gallery pickFromGallery, PoiReviewsNavigation navigation) {
        this.pickFromGallery = pickFromGallery;
        this.navigation = navigation;
    }

    /**
     * goBack runs before pickFromGallery is invoked. The cast means a PoiReviewsNavigation that is
     * not a Navigation throws ClassCastException.
     */
    @Override
    public final Object invoke(Unit unit) {
        ((Navigation) this.navigation).goBack();
        ViewGroupUtils.invoke(this.pickFromGallery);
        return Unit.INSTANCE;
    }
}
