/*
 * Backs the picker for a new routing report's type. Each list of issue types from the observe use
 * case becomes a State whose rows pair a label resource and an icon resource with the raw type, in
 * the same order. Taps go through onTypeClicked, which sends the add-place type to navigation and
 * every other type to the select use case.
 */
package trucker.feature.report.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.report.model.NewReportTypes
import trucker.common.report.model.RoutingQualityIssue
import trucker.feature.report.domain.RoutingNewIssueUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class RoutingNewReportViewModel(
    val observeRoutingNewIssues: RoutingNewIssueUseCase.Observe,
    val selectRoutingReportType: RoutingNewIssueUseCase.Select,
    val closeRoutingNewReport: RoutingNewIssueUseCase.Close,
    val goToAddPlace: RoutingNewIssueUseCase.GoToAddPlace,
    val reportTypeIconFormat: NewReportTypeIconFormat,
    val reportTypeTextFormat: NewReportTypeTextFormat,
) : StreamingViewModel<RoutingNewReportViewModel.State>() {

    @JvmField
    val onTypeClicked: (RoutingQualityIssue.Type) -> Unit = { reportType ->
        if (reportType == NewReportTypes.ADD_NEW_PLACE) goToAddPlace(Unit) else selectRoutingReportType(reportType)
    }

    override fun createStates(): Flow<State> {
        return observeRoutingNewIssues().map { types ->
            State(
                rows = types
                    .mapTo(arrayListOf()) {
                        State.RoutingReportTypeState(
                            labelId = reportTypeTextFormat.format(it)!!,
                            iconId = reportTypeIconFormat.format(it),
                            raw = it
                        )
                    }
            )

        }
    }

    data class State(val rows: ArrayList<RoutingReportTypeState>) : ViewModelState {
        data class RoutingReportTypeState(
            val labelId: Int,
            val iconId: Int,
            val raw: RoutingQualityIssue.Type,
        )
    }
}
