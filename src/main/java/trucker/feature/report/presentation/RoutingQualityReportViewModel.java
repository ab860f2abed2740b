/*
 * Builds the routing-quality report screen state from three streams: the available issues, the
 * report candidate chosen earlier, and picture-in-picture mode. Once all three have emitted, every
 * new emission from any of them rebuilds the state. The issues become rows through the text and
 * icon formatters, the candidate's type becomes the header through the type formatter, and the
 * mode becomes the hide flag. The send and close use cases are only held here, and the issue list
 * adapter calls send when a row is clicked.
 */
package trucker.feature.report.presentation;

import trucker.library.mvvm.system.ViewGroupUtils;

import kotlinx.coroutines.flow.Flow;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.flow.FlowKt;
import trucker.common.report.model.RoutingQualityIssue;

import trucker.common.android.domain.PiPUseCase;
import trucker.feature.report.domain.ReportCandidateUseCase;
import trucker.feature.report.domain.RoutingQualityIssueUseCase;
import trucker.feature.report.domain.RoutingQualityReportUseCase;
import trucker.library.mvvm.presentation.StreamingViewModel;

public final class RoutingQualityReportViewModel extends StreamingViewModel<RoutingQualityReportViewModel$State> {
    public final RoutingQualityIssueUseCase.Observe observeRoutingQualityIssues;
    /**
     * This is not used in createStates; RoutingQualityIssueListAdapter invokes it in this view
     * model's scope when a row is clicked.
     */
    public final RoutingQualityReportUseCase.Send sendRoutingQualityReport;
    public final RoutingQualityReportUseCase.Close closeRoutingQualityReport;
    public final PiPUseCase.ObservePiPMode observePiPMode;
    public final ReportCandidateUseCase.Observe observeReportCandidate;

    public final ReportItemTextFormat reportItemTextFormat;
    public final ReportItemIconFormat reportItemIconFormat;
    public final NewReportTypeTextFormat reportTypeTextFormat;

    public RoutingQualityReportViewModel(
            RoutingQualityIssueUseCase.Observe observeRoutingQualityIssues,
            RoutingQualityReportUseCase.Send sendRoutingQualityReport,
            RoutingQualityReportUseCase.Close closeRoutingQualityReport,
            PiPUseCase.ObservePiPMode observePiPMode,
            ReportCandidateUseCase.Observe observeReportCandidate,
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
    public final Flow<RoutingQualityReportViewModel$State> createStates() {
        // combine waits for a first value from each flow, then reruns the lambda with the latest
        // three values whenever any one of them emits. The fourth lambda argument is the coroutine
        // continuation and is not read.
        return FlowKt.combine(
                (Flow) ViewGroupUtils.invoke(observeRoutingQualityIssues),
                (Flow) ViewGroupUtils.invoke(observeReportCandidate),
                (Flow) ViewGroupUtils.invoke(observePiPMode),
                (Object issues, Object candidate, Object pip, Object continuation) -> {
                    // A new list is built on each run, so no earlier emitted state shares its rows
                    // with this one.
                    ArrayList<RoutingQualityReportViewModel$State$RoutingQualityIssueState> rows = new ArrayList<>();
                    for (RoutingQualityIssue issue : (List<RoutingQualityIssue>) issues)
                        rows.add(new RoutingQualityReportViewModel$State$RoutingQualityIssueState(reportItemTextFormat.format(issue), reportItemIconFormat.format(issue), issue));
                    // The header names the type chosen on the new-report screen; the dialog hides in picture-in-picture mode.
                    Integer header = reportTypeTextFormat.format(candidate == null ? null : ((RoutingQualityIssue) candidate).getType());
                    // The pip value becomes hide directly, so hide is true while the screen is in
                    // picture-in-picture mode.
                    return new RoutingQualityReportViewModel$State(header, rows, (Boolean) pip);
                }
        );
    }
}
