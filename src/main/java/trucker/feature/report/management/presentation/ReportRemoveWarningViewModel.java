/*
 * A view model that only carries two domain actions for its view to call: delete the report detail
 * and return, or close the remove confirmation.
 */
package trucker.feature.report.management.presentation;

import androidx.lifecycle.ViewModel;

import java.util.Objects;

import trucker.feature.report.management.domain.ReportDetailUseCase;

public final class ReportRemoveWarningViewModel extends ViewModel {

    public final ReportDetailUseCase.DeleteAndReturn deleteReportDetail;
    public final ReportDetailUseCase.CloseRemoveConfirm closeWarning;

    /**
     * Both actions are required; a null one throws NullPointerException here rather than when the
     * view first calls it.
     */
    public ReportRemoveWarningViewModel(ReportDetailUseCase.DeleteAndReturn deleteReportDetail, ReportDetailUseCase.CloseRemoveConfirm closeWarning) {
        this.deleteReportDetail = Objects.requireNonNull(deleteReportDetail);
        this.closeWarning = Objects.requireNonNull(closeWarning);
    }
}
