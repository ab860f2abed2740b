/*
 * Keeps the device's system connection state in a StateFlow that starts at NotSpecified. A watcher
 * on the subscriber count starts network observation when the first collector arrives. Through
 * mapLatest, it cancels observation when the count falls to zero, and the callbackFlow's close
 * block then unregisters the callback. Each observation run first emits a snapshot from load() and
 * then emits the callback events.
 */
package trucker.common.connection.data

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

import trucker.library.channel.Channels

import trucker.common.connection.domain.SystemConnectionRepository
import trucker.common.connection.model.Connection
import trucker.library.coroutines.infrastructure.ApplicationScope

internal class SystemConnectionRepositoryImpl(
    val connectivityManager: ConnectivityManager
) : SystemConnectionRepository {

    /**
     * Nothing resets this when observation stops, so it keeps the last state it saw.
     */
    val values = MutableStateFlow<Connection.System>(Connection.System.NotSpecified)

    init {
        // The network is observed only while someone collects the values.
        values.subscriptionCount
            .map { count -> count > 0 }
            .distinctUntilChanged()
            .mapLatest { active ->
                if (active) {
                    // collect suspends here until mapLatest cancels it, which happens when active
                    // turns false.
                    observeNetwork().collect { values.value = it }
                }
            }
            .launchIn(ApplicationScope)
    }

    override suspend fun waitConnected() {
        // Collecting here counts as a subscriber, so waiting also starts observation. It returns
        // at once if the state is already Connected.
        values.asStateFlow().filterIsInstance<Connection.System.Connected>().firstOrNull()
    }

    private fun observeNetwork(): Flow<Connection.System> = callbackFlow {
        val callback = ObserveNetworkCallback(
            repository = this@SystemConnectionRepositoryImpl,
            scope = this
        )
        // A failed registration is caught rather than thrown. The flow still emits its snapshot
        // and stays open, and the false flag keeps cleanup from unregistering.
        val registered = runCatching {
            connectivityManager.registerDefaultNetworkCallback(callback)
        }.isSuccess
        // Gives collectors the current state at once, without waiting for a callback.
        Channels.offerSafe(this, load())
        awaitClose(ObserveNetworkLambda(registered, this@SystemConnectionRepositoryImpl, callback))
    }

    fun load(): Connection.System {
        // Gives Disconnected(from = null) when there is no active network, or when the active
        // network has none of the three transports.
        val type = connectivityManager.activeNetwork?.let { type(it) }
        return if (type == null) {
            Connection.System.Disconnected(from = null)
        } else {
            Connection.System.Connected(type = type)
        }
    }

    fun type(network: Network): Connection.Type? {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        return networkCapabilities?.let {
            // Check order sets priority: a network that reports both Ethernet and Wi-Fi counts as
            // ETHERNET. The result is null when capabilities are unavailable or the transport is
            // not listed.
            when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                    Connection.Type.ETHERNET

                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                    Connection.Type.WIFI

                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                    Connection.Type.CELLULAR

                else -> null
            }
        }
    }
}
