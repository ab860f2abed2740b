/*
 * Android ViewModel that exposes the stop-guidance and close-warning use cases as public final
 * fields, with no logic of its own.
 */
package trucker.feature.guidance.presentation;

import androidx.lifecycle.ViewModel;

import java.util.Objects;

import trucker.feature.guidance.domain.GuidanceStopWarningUseCase;

public final class GuidanceStopWarningViewModel extends ViewModel {

    public final GuidanceStopWarningUseCase.Stop stopGuidance;
    public final GuidanceStopWarningUseCase.Close closeWarning;

    public GuidanceStopWarningViewModel(
        final GuidanceStopWarningUseCase.Stop stopGuidance,
        final GuidanceStopWarningUseCase.Close closeWarning
    ) {
        super();
        // Null dependencies fail here with NullPointerException instead of later.
        this.stopGuidance = Objects.requireNonNull(stopGuidance);
        this.closeWarning = Objects.requireNonNull(closeWarning);
    }
}
