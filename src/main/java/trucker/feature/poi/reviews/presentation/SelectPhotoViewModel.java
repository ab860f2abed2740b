/*
 * ViewModel for photo selection that exposes the camera, gallery and back use cases.
 */
package trucker.feature.poi.reviews.presentation;

import androidx.lifecycle.ViewModel;

import trucker.feature.poi.reviews.domain.SelectPhotoUseCase;

public final class SelectPhotoViewModel extends ViewModel {
    public final SelectPhotoUseCase.GoBack goBack;
    public final SelectPhotoUseCase.GoToCamera goToCamera;
    public final SelectPhotoUseCase.GoToGallery goToGallery;

    /**
     * Parameter order is camera, gallery, back, which differs from the field order.
     */
    public SelectPhotoViewModel(SelectPhotoUseCase.GoToCamera goToCamera, SelectPhotoUseCase.GoToGallery goToGallery, SelectPhotoUseCase.GoBack goBack) {
        this.goToCamera = goToCamera;
        this.goToGallery = goToGallery;
        this.goBack = goBack;
    }
}
