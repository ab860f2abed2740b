/*
 * Turns default-network callback events into Connection.System values and sends them into the
 * producer scope of a callbackFlow. For each event that carries a Network, the repository
 * classifies its transport, and the event is dropped when that gives null. onUnavailable has no
 * network to classify, so it always sends a Disconnected value with no origin. Each value is
 * logged and then passed to Channels.offerSafe, which the callbacks must call without suspending
 * because they are not suspend functions.
 */
package trucker.common.connection.data

import android.net.ConnectivityManager
import android.net.Network

import trucker.library.logging.ViewTree

import kotlinx.coroutines.channels.ProducerScope

import trucker.library.channel.Channels

import trucker.common.connection.model.Connection

internal class ObserveNetworkCallback(
    private val repository: SystemConnectionRepositoryImpl,
    private val scope: ProducerScope<Connection.System>,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        repository.type(network)?.let {
            val system = Connection.System.Connected(type = it)
            ViewTree.logD(scope, system)
            Channels.offerSafe(scope, system)
        }
    }

    /**
     * maxMsToLive is ignored, and only the transport type goes into the Loosing value.
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        repository.type(network)?.let {
            val system = Connection.System.Loosing(type = it)
            ViewTree.logD(scope, system)
            Channels.offerSafe(scope, system)
        }
    }

    override fun onLost(network: Network) {
        repository.type(network)?.let {
            val system = Connection.System.Disconnected(from = it)
            ViewTree.logD(scope, system)
            Channels.offerSafe(scope, system)
        }
    }

    override fun onUnavailable() {
        val system = Connection.System.Disconnected(from = null)
        ViewTree.logD(scope, system)
        Channels.offerSafe(scope, system)
    }
}
