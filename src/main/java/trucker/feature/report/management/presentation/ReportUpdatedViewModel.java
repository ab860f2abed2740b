/*
 * A view model exposing one domain action, closing the updated dialog; the constructor rejects a
 * null action with NullPointerException.
 */
package trucker.feature.report.management.presentation;

import androidx.lifecycle.ViewModel;

import java.util.Objects;

import trucker.feature.report.management.domain.ReportDetailUseCase;

public final class ReportUpdatedViewModel extends ViewModel {

    public final ReportDetailUseCase.CloseUpdatedDialog closeDialog;

    public ReportUpdatedViewModel(ReportDetailUseCase.CloseUpdatedDialog closeDialog) {
        this.closeDialog = Objects.requireNonNull(closeDialog);
    }

}
