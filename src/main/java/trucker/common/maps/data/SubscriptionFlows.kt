/*
 * Forwards values from HereSDKManager flows into a caller's FlowCollector, for use inside flow
 * builders.
 */
package trucker.common.maps.data

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take

class SubscriptionFlows {

    /**
     * Skips the leading false values; after the first true, every later value is forwarded, false
     * included.
     */
    suspend fun forwardInitHereSdk(collector: FlowCollector<Boolean>) =
        collector.emitAll(HereSDKManager.initHereSdk.dropWhile { !it })

    // Emits once, as soon as the location flow gets its first subscriber
    suspend fun forwardSubscriptionCount(collector: FlowCollector<Int>) =
        collector.emitAll(
            HereSDKManager.locations.subscriptionCount
                .filter { it > 0 }
                .take(1)
        )
}
