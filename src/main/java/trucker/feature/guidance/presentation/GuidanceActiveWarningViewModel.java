/*
 * Android ViewModel that holds three use cases: stopping guidance, leaving guidance and closing
 * the active-guidance warning. It adds no logic of its own and exposes them as public final
 * fields.
 */
package trucker.feature.guidance.presentation;

import androidx.lifecycle.ViewModel;

import java.util.Objects;

import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase;
import trucker.feature.guidance.domain.GuidanceUseCase;

public final class GuidanceActiveWarningViewModel extends ViewModel {

    public final GuidanceUseCase.Stop stopGuidance;
    public final GuidanceUseCase.Leave leaveGuidance;
    public final GuidanceActiveWarningUseCase.Close closeActiveGuidanceWarning;

    public GuidanceActiveWarningViewModel(
        final GuidanceUseCase.Stop stopGuidance,
        final GuidanceUseCase.Leave leaveGuidance,
        final GuidanceActiveWarningUseCase.Close closeActiveGuidanceWarning
    ) {
        super();
        // Each dependency is checked at construction. A missing one fails with
        // NullPointerException here rather than on first use.
        this.stopGuidance = Objects.requireNonNull(stopGuidance);
        this.leaveGuidance = Objects.requireNonNull(leaveGuidance);
        this.closeActiveGuidanceWarning = Objects.requireNonNull(closeActiveGuidanceWarning);
    }
}
