/*
 * Reports whether the device has any camera. The result comes from the
 * "android.hardware.camera.any" system feature, which counts front, back or external cameras, and
 * is boxed as a Boolean.
 */
package trucker.library.photo.domain;

import kotlin.Unit;

import trucker.library.architecture.domain.UseCase;
import trucker.library.photo.device.PhotoSelectionControllerImpl;

public final class PhotoUseCase$CheckHasCamera implements UseCase {
    public final PhotoSelectionController controller;

    public PhotoUseCase$CheckHasCamera(PhotoSelectionController photoSelectionController) {
        this.controller = photoSelectionController;
    }

    @Override
    public final Object invoke(Unit self) {
        return Boolean.valueOf(((PhotoSelectionControllerImpl) this.controller).context.getPackageManager().hasSystemFeature("android.hardware.camera.any"));
    }
}
