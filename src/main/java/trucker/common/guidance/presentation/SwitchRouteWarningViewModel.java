package trucker.common.guidance.presentation;

import androidx.lifecycle.ViewModel;

import trucker.common.guidance.domain.SwitchRouteUseCase;

/**
 * Holds the two switch-route warning use cases for the warning screen; it invokes neither, and
 * callers reach them through the public fields.
 */
public final class SwitchRouteWarningViewModel extends ViewModel {
    public final SwitchRouteUseCase.CloseWarning closeWarning;
    public final SwitchRouteUseCase.ConfirmWarning confirmWarning;

    public SwitchRouteWarningViewModel(SwitchRouteUseCase.CloseWarning closeWarning, SwitchRouteUseCase.ConfirmWarning confirmWarning) {
        super();
        this.closeWarning = closeWarning;
        this.confirmWarning = confirmWarning;
    }
}
