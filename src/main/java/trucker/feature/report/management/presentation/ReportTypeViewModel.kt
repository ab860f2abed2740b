/*
 * Maps the observed stream of routing quality issues into a stream of view states for the
 * StreamingViewModel base, each issue becoming one row. A row pairs the issue's formatted label
 * and formatted type, both Int values, with the raw issue.
 */
package trucker.feature.report.management.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.report.model.RoutingQualityIssue
import trucker.feature.report.domain.RoutingQualityIssueUseCase
import trucker.feature.report.management.domain.ReportTypeUseCase
import trucker.feature.report.presentation.NewReportTypeTextFormat
import trucker.feature.report.presentation.ReportItemTextFormat
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class ReportTypeViewModel(
    val observeRoutingQualityIssues: RoutingQualityIssueUseCase.Observe,
    val saveAndReturn: ReportTypeUseCase.SaveAndReturn,
    val reportTypeTextFormat: NewReportTypeTextFormat,
    val reportItemTextFormat: ReportItemTextFormat,
    val close: ReportTypeUseCase.Close
) : StreamingViewModel<ReportTypeViewModel.State>() {

    // One row per routing quality issue, rebuilt whenever the issues change.
    override fun createStates(): Flow<State> =
        observeRoutingQualityIssues().map { issues ->
            State(
                rows = issues.mapTo(ArrayList()) { issue ->
                    State.RoutingQualityIssueState(
                        label = reportItemTextFormat.format(issue),
                        type = reportTypeTextFormat.format(issue.type)!!,
                        raw = issue
                    )
                }
            )
        }

    /**
     * Rows keep the order of the observed issue list, and an empty list yields empty rows. As a
     * data class, two states are equal when their rows match element by element.
     */
    data class State(
        val rows: ArrayList<RoutingQualityIssueState>
    ) : ViewModelState {

        /**
         * The type field is never null because createStates asserts the formatter's result with
         * !!, so a null throws inside the flow instead.
         */
        data class RoutingQualityIssueState(
            val label: Int,
            val type: Int,
            val raw: RoutingQualityIssue
        )
    }
}
