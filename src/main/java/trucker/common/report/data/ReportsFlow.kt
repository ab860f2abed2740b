/*
 * Exposes a flow of plain report lists by collecting the Result flow through ReportsFlowCollector,
 * so failures reach downstream as empty lists. Each collect collects builder again.
 */
package trucker.common.report.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import trucker.common.report.model.RoutingQualityReport

internal class ReportsFlow(
    private val builder: Flow<Result<List<RoutingQualityReport>>>,
    private val repository: RouteReportRepositoryImpl,
) : Flow<List<RoutingQualityReport>> {

    override suspend fun collect(collector: FlowCollector<List<RoutingQualityReport>>) {
        builder
            .collect(
                ReportsFlowCollector(collector, repository)
            )
    }

}
