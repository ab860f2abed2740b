/*
 * Asks the photo selection controller to take a picture with the camera. Invoking it queues a
 * request on the controller's ActivityQueue and then asks the queue to process its pending
 * entries.
 */
package trucker.library.photo.domain;

import kotlin.Unit;

import trucker.library.activity.device.ActivityQueue;
import trucker.library.architecture.domain.UseCase;
import trucker.library.photo.device.PhotoSelectionControllerImpl;
import trucker.library.photo.device.PhotoSelectionControllerImpl$$ExternalSyntheticLambda0;

public final class PhotoUseCase$Camera implements UseCase {
    public final PhotoSelectionController controller;

    public PhotoUseCase$Camera(PhotoSelectionController photoSelectionController) {
        this.controller = photoSelectionController;
    }

    @Override
    public final Object invoke(Unit self) {
        // Any other implementation of the interface makes this cast throw ClassCastException.
        PhotoSelectionControllerImpl photoSelection = (PhotoSelectionControllerImpl) this.controller;
        ActivityQueue activityQueue = photoSelection.activityQueue;
        // Argument 0 marks this as the camera request; the gallery use case passes 1.
        PhotoSelectionControllerImpl$$ExternalSyntheticLambda0 l = new PhotoSelectionControllerImpl$$ExternalSyntheticLambda0(photoSelection, 0);
        activityQueue.queue.add(l);
        activityQueue.processQueue();
        return Unit.INSTANCE;
    }
}
