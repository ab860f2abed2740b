package trucker.feature.report.presentation;

import trucker.library.mvvm.system.UseCases;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.android.domain.PiPUseCase$ObservePiPMode;
import trucker.feature.heads.up.presentation.HeadsUpViewModel$1;
import trucker.feature.report.domain.ReportCandidateUseCase$Observe;
import trucker.feature.report.domain.RoutingQualityIssueUseCase$Observe;
import trucker.feature.report.domain.RoutingQualityReportUseCase$Close;
import trucker.feature.report.domain.RoutingQualityReportUseCase$Send;
import trucker.library.mvvm.presentation.StreamingViewModel;

/**
 * Builds the report screen's state from the issue list, the report candidate and
 * picture-in-picture mode. Rows tapped in the list call sendRoutingQualityReport directly.
 */
public final class RoutingQualityReportViewModel extends StreamingViewModel {
    public final RoutingQualityIssueUseCase$Observe observeRoutingQualityIssues;
    public final RoutingQualityReportUseCase$Send sendRoutingQualityReport;
    public final RoutingQualityReportUseCase$Close closeRoutingQualityReport;
    public final PiPUseCase$ObservePiPMode observePiPMode;
    public final ReportCandidateUseCase$Observe observeReportCandidate;

    public final ReportItemTextFormat reportItemTextFormat;
    public final ReportItemIconFormat reportItemIconFormat;
    public final NewReportTypeTextFormat reportTypeTextFormat;

    /**
     * Every collaborator is stored as given; none is checked for null here.
     */
    public RoutingQualityReportViewModel(
            RoutingQualityIssueUseCase$Observe observeRoutingQualityIssues,
            RoutingQualityReportUseCase$Send sendRoutingQualityReport,
            RoutingQualityReportUseCase$Close closeRoutingQualityReport,
            PiPUseCase$ObservePiPMode observePiPMode,
            ReportCandidateUseCase$Observe observeReportCandidate,
            ReportItemTextFormat reportItemTextFormat,
            ReportItemIconFormat reportItemIconFormat,
            NewReportTypeTextFormat reportTypeTextFormat
    ) {
        this.observeRoutingQualityIssues = observeRoutingQualityIssues;
        this.sendRoutingQualityReport = sendRoutingQualityReport;
        this.closeRoutingQualityReport = closeRoutingQualityReport;
        this.observePiPMode = observePiPMode;
        this.observeReportCandidate = observeReportCandidate;
        this.reportItemTextFormat = reportItemTextFormat;
        this.reportItemIconFormat = reportItemIconFormat;
        this.reportTypeTextFormat = reportTypeTextFormat;
    }

    @Override
    public final Flow createStates() {
        // The three flows are passed in this order. The last argument receives their values in
        // that same order, so reordering them means changing it too.
        return StateFlowKt.combine(
                (Flow) UseCases.invoke(observeRoutingQualityIssues),
                (Flow) UseCases.invoke(observeReportCandidate),
                (Flow) UseCases.invoke(observePiPMode),
                new HeadsUpViewModel$1(
                        (this), null, 2)
        );
    }
}
