/*
 * Wraps a flow so that each collection feeds the source into an AboutFragmentTenClicksCollector
 * built from the given variant and the downstream collector.
 */
package trucker.feature.legal.system

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AboutFragmentTenClicks(
    private val flow: Flow<*>,
    private val variant: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(AboutFragmentTenClicksCollector(collector, variant))
    }
}
