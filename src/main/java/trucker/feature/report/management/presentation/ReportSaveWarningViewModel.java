/*
 * A view model that only carries two domain actions for its view: save and return, or close the
 * save confirmation.
 */
package trucker.feature.report.management.presentation;

import androidx.lifecycle.ViewModel;

import java.util.Objects;

import trucker.feature.report.management.domain.ReportDetailUseCase;

public final class ReportSaveWarningViewModel extends ViewModel {

    public final ReportDetailUseCase.SaveAndReturn saveAndReturn;
    public final ReportDetailUseCase.CloseSaveConfirm closeAndReturn;

    /**
     * A null action throws NullPointerException at construction, not at first use.
     */
    public ReportSaveWarningViewModel(ReportDetailUseCase.SaveAndReturn saveAndReturn, ReportDetailUseCase.CloseSaveConfirm closeAndReturn) {
        this.saveAndReturn = Objects.requireNonNull(saveAndReturn);
        this.closeAndReturn = Objects.requireNonNull(closeAndReturn);
    }

}
