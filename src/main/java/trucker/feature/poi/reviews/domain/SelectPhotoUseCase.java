/*
 * Backs the review photo dialog: each use case pops the current screen through Navigation.goBack,
 * and two of them then start a photo pick through UseCases.invoke. goBack always runs before the
 * pick use case is invoked.
 */
package trucker.feature.poi.reviews.domain;

import trucker.library.mvvm.system.UseCases;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;
import trucker.library.photo.domain.PhotoUseCase;

/**
 * The "add a photo" dialog of a review. The navigation must also be a Navigation, or invoke throws
 * ClassCastException.
 */
public final class SelectPhotoUseCase {
    /**
     * Serves only as a namespace for the three use cases.
     */
    private SelectPhotoUseCase() {
    }

    public static final class GoBack implements UseCase<Unit, Unit> {
        public final PoiReviewsNavigation navigation;

        /**
         * No argument is null-checked, so a null navigation shows up only when invoke runs.
         */
        public GoBack(PoiReviewsNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public final Unit invoke(Unit unit) {
            ((Navigation) this.navigation).goBack();
            return Unit.INSTANCE;
        }
    }

    /**
     * Leaves the current screen, then starts the camera use case.
     */
    public static final class GoToCamera implements UseCase<Unit, Unit> {
        public final PhotoUseCase.Camera pickFromCamera;
        public final PoiReviewsNavigation navigation;

        public GoToCamera(PhotoUseCase.Camera pickFromCamera, PoiReviewsNavigation navigation) {
            this.pickFromCamera = pickFromCamera;
            this.navigation = navigation;
        }

        /**
         * Takes no data; the Unit argument is not read.
         */
        @Override
        public final Unit invoke(Unit unit) {
            ((Navigation) this.navigation).goBack();
            // Runs after goBack; swapping the two lines would start the camera pick before the
            // current screen is popped.
            UseCases.invoke(this.pickFromCamera);
            return Unit.INSTANCE;
        }
    }

    /**
     * Leaves the current screen, then starts the gallery use case.
     */
    public static final class GoToGallery implements UseCase<Unit, Unit> {
        public final PhotoUseCase.Gallery pickFromGallery;
        public final PoiReviewsNavigation navigation;

        public GoToGallery(PhotoUseCase.Gallery pickFromGallery, PoiReviewsNavigation navigation) {
            this.pickFromGallery = pickFromGallery;
            this.navigation = navigation;
        }

        @Override
        public final Unit invoke(Unit unit) {
            ((Navigation) this.navigation).goBack();
            // Same order as GoToCamera: pop first, then start the gallery pick.
            UseCases.invoke(this.pickFromGallery);
            return Unit.INSTANCE;
        }
    }
}
