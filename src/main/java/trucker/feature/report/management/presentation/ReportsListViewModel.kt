/*
 * Turns the stream from the drivers' reports list use case into screen states, and passes list
 * actions on to other use cases. createStates maps each Success emission to a Report state with
 * one row per report. It maps each Error emission to an Error state with the same message.
 * Selecting a row first stores it as the current report and then opens the detail.
 */
package trucker.feature.report.management.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.report.model.RoutingQualityReport
import trucker.feature.report.management.domain.CurrentReportUseCase
import trucker.feature.report.management.domain.DriversReportsListUseCase
import trucker.feature.report.management.domain.ReportDetailUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class ReportsListViewModel(
        private val closeDriversReportsList: DriversReportsListUseCase.Close,
        private val updateReportDetail: CurrentReportUseCase.Update,
        private val openReportDetails: ReportDetailUseCase.Open,
        private val observeReportsList: DriversReportsListUseCase.Observe,
        private val dateTimeFormat: DateTimeFormat
) : StreamingViewModel<ReportsListViewModel.State>() {

    sealed interface State : ViewModelState {

        data class Error(val message: String) : State

        /**
         * A new rows list is built on every Success emission, so each emission replaces the
         * previous rows. An empty reports list gives a Report state with no rows, not an Error.
         */
        data class Report(val rows: ArrayList<ReportsListState>) : State {

            data class ReportsListState(
                    val label: String,
                    val date: String,
                    val raw: RoutingQualityReport
            )
        }
    }

    /**
     * If the observed flow or the mapping throws, catch emits one Error state and the flow then
     * completes. The Error carries the exception message, or an empty message when the exception
     * has none.
     */
    override fun createStates(): Flow<State> = observeReportsList()
            .map { state ->
                when (state) {
                    is DriversReportsListUseCase.State.Success -> {
                        State.Report(
                                rows = ArrayList<State.Report.ReportsListState>().apply {
                                    // Rows keep the use-case order: the place name and the creation
                                    // time, and raw keeps the unformatted report.
                                    addAll(
                                            state.reports.map { report ->
                                                State.Report.ReportsListState(
                                                        label = report.placeName,
                                                        date = DateTimeFormat.DATE_TIME_FORMAT.format(report.created),
                                                        raw = report
                                                )
                                            }
                                    )
                                }
                        )
                    }

                    is DriversReportsListUseCase.State.Error -> State.Error(state.message)
                }
            }
            .catch { error -> emit(State.Error(error.message.orEmpty())) }

    /** Leaves the list. */
    fun close() = closeDriversReportsList()

    /** Makes the report the current one and opens its detail. */
    fun select(report: RoutingQualityReport) {
        // The report is stored as the current one before the detail is opened, so opening always
        // follows the stored selection.
        updateReportDetail(report)
        openReportDetails()
    }
}
