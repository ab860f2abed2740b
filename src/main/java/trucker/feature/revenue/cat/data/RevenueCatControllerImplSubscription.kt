/*
 * Refreshes the controller's subscribe value by calling subscribe again; both entry points ignore
 * their argument and do the same.
 */
package trucker.feature.revenue.cat.data

import kotlinx.coroutines.CoroutineScope

internal class RevenueCatControllerImplSubscription(
    private val impl: RevenueCatControllerImpl,
) {
    suspend fun onLong(tick: Long?) {
        impl.subscribe.value = impl.subscribe()
    }

    suspend fun onScope(scope: CoroutineScope) {
        impl.subscribe.value = impl.subscribe()
    }
}
