package trucker.feature.revenue.cat.data

import kotlinx.coroutines.flow.FlowCollector

/**
 * Stateless, so one shared instance serves every collect call.
 */
object WaitUpdatedCollector : FlowCollector<Boolean> {
    // Values are ignored; collecting only waits for the flow to emit.
    override suspend fun emit(value: Boolean) {
    }
}
