/*
 * Close block for the network callbackFlow; it unregisters the callback only when registration
 * succeeded, which the repository records.
 */
package trucker.common.connection.data

internal class ObserveNetworkLambda(
    private val unregister: Boolean,
    private val repository: SystemConnectionRepositoryImpl,
    private val callback: ObserveNetworkCallback
) : () -> Unit {

    override fun invoke() {
        if (unregister) {
            repository.connectivityManager.unregisterNetworkCallback(callback)
        }
    }
}
