/*
 * Four use cases that reach the photo picker through PhotoSelectionControllerImpl, each casting
 * the controller it was given, so any other PhotoSelectionController implementation makes invoke
 * throw ClassCastException. Camera and Gallery start a pick and return only Unit, CheckHasCamera
 * asks the package manager of the controller's context whether the device has a camera, and
 * ObserveSelection exposes the controller's photoUpload flow read-only. The cast happens on each
 * invoke, not in the constructor, so a wrong controller fails only when the use case runs.
 */
package trucker.library.photo.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import trucker.library.architecture.domain.UseCase;
import trucker.library.photo.device.PhotoSelectionControllerImpl;
import trucker.library.photo.model.PhotoUpload;

/**
 * Photos the user picks or takes.
 */
public final class PhotoUseCase {
    private PhotoUseCase() {
    }

    public static final class Camera implements UseCase<Unit, Unit> {
        public final PhotoSelectionController controller;

        public Camera(PhotoSelectionController photoSelectionController) {
            this.controller = photoSelectionController;
        }

        /**
         * Opens the camera from the current activity, as soon as there is one.
         */
        @Override
        public final Unit invoke(Unit self) {
            // The value launchCamera returns is not kept; callers get only Unit.
            PhotoSelectionControllerImpl photoSelection = (PhotoSelectionControllerImpl) this.controller;
            photoSelection.launchCamera();
            return Unit.INSTANCE;
        }
    }

    public static final class CheckHasCamera implements UseCase<Unit, Boolean> {
        public final PhotoSelectionController controller;

        public CheckHasCamera(PhotoSelectionController photoSelectionController) {
            this.controller = photoSelectionController;
        }

        /**
         * The feature string is PackageManager.FEATURE_CAMERA_ANY, true for a front, back or
         * external camera, so a device with only a front camera also counts.
         */
        @Override
        public final Boolean invoke(Unit self) {
            return Boolean.valueOf(((PhotoSelectionControllerImpl) this.controller).getContext().getPackageManager().hasSystemFeature("android.hardware.camera.any"));
        }
    }

    public static final class Gallery implements UseCase<Unit, Unit> {
        public final PhotoSelectionController controller;

        public Gallery(PhotoSelectionController photoSelectionController) {
            this.controller = photoSelectionController;
        }

        /**
         * Opens the gallery picker from the current activity, as soon as there is one.
         */
        @Override
        public final Unit invoke(Unit self) {
            // As in Camera, the value launchGallery returns is not kept.
            PhotoSelectionControllerImpl photoSelection = (PhotoSelectionControllerImpl) this.controller;
            photoSelection.launchGallery();
            return Unit.INSTANCE;
        }
    }

    public static final class ObserveSelection implements UseCase<Unit, Flow<PhotoUpload>> {
        public final PhotoSelectionController controller;

        public ObserveSelection(PhotoSelectionController photoSelectionController) {
            this.controller = photoSelectionController;
        }

        /**
         * The photos picked or taken; read-only, so collectors cannot emit into it.
         */
        @Override
        public final Flow<PhotoUpload> invoke(Unit self) {
            // asSharedFlow wraps the controller's flow rather than making a new one, so every
            // collector shares the same emissions and none can emit into it.
            PhotoSelectionControllerImpl photoSelection = (PhotoSelectionControllerImpl) this.controller;
            return FlowKt.asSharedFlow(photoSelection.getPhotoUpload());
        }
    }
}
