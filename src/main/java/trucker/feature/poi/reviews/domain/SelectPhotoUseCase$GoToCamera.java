/*
 * Use case for choosing a photo from the camera: it navigates back, then hands the camera use case
 * to ViewGroupUtils.invoke.
 */
package trucker.feature.poi.reviews.domain;

import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;
import trucker.library.photo.domain.PhotoUseCase$Camera;

public final class SelectPhotoUseCase$GoToCamera implements UseCase {
    public final PhotoUseCase$Camera pickFromCamera;
    public final PoiReviewsNavigation navigation;

    public SelectPhotoUseCase$GoToCamera(PhotoUseCase$Camera pickFromCamera, PoiReviewsNavigation navigation) {
        this.pickFromCamera = pickFromCamera;
        this.navigation = navigation;
    }

    /**
     * Order is fixed: goBack runs first, then pickFromCamera is invoked. The cast requires
     * navigation to be a Navigation, and Unit is returned either way.
     */
    @Override
    public final Object invoke(Unit unit) {
        ((Navigation) this.navigation).goBack();
        ViewGroupUtils.invoke(this.pickFromCamera);
        return Unit.INSTANCE;
    }
}
