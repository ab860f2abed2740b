/*
 * Builds a flow of photo selection results from the controller's photoUpload state without
 * collecting it. The state is exposed as a read-only shared flow. A catch stage then handles
 * errors from upstream, and a dropWhile stage skips leading values until its predicate fails. Both
 * stage lambdas receive the controller, and nothing runs until a caller collects the returned
 * flow.
 */
package trucker.library.photo.domain;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1;
import kotlinx.coroutines.flow.ReadonlySharedFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.library.activity.device.ActivityQueueBinding$1;
import trucker.library.architecture.domain.UseCase;
import trucker.library.mvvm.system.BaseFragment$bindStates$2;
import trucker.library.photo.device.PhotoSelectionControllerImpl;

public final class PhotoUseCase$ObserveSelection implements UseCase {
    public final PhotoSelectionController controller;

    public PhotoUseCase$ObserveSelection(PhotoSelectionController photoSelectionController) {
        this.controller = photoSelectionController;
    }

    @Override
    public final Object invoke(Unit self) {
        // Any other implementation of the interface makes this cast throw ClassCastException.
        PhotoSelectionControllerImpl photoSelection = (PhotoSelectionControllerImpl) this.controller;
        ReadonlySharedFlow photoUpload = StateFlowKt.asSharedFlow(photoSelection.photoUpload);
        return new FlowKt__LimitKt$dropWhile$$inlined$unsafeFlow$1(new FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1(photoUpload, new BaseFragment$bindStates$2(photoSelection, null, 5), 1), new ActivityQueueBinding$1(photoSelection, null, 17), 3);
    }
}
