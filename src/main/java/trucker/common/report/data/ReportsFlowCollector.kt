/*
 * Sits between the Result flow and the caller's collector, logging each failure through the
 * repository's logger before passing a plain list on.
 */
package trucker.common.report.data

import kotlinx.coroutines.flow.FlowCollector
import trucker.common.report.model.RoutingQualityReport
import trucker.library.logging.logE

/** Unwraps each result, emitting an empty list when loading the reports failed. */
internal class ReportsFlowCollector(
    private val collector: FlowCollector<List<RoutingQualityReport>>,
    private val repository: RouteReportRepositoryImpl,
) : FlowCollector<Result<List<RoutingQualityReport>>> {

    override suspend fun emit(value: Result<List<RoutingQualityReport>>) {
        // Downstream cannot tell a failed load from a reports collection that is simply empty.
        val list = value
            .onFailure {
                repository.logE("Cant get reports list $it")
            }
            .getOrDefault(emptyList())
        collector.emit(list)
    }

}
