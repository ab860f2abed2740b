/*
 * Publishes whether a location provider is enabled as a GpsSignal state flow that starts at
 * NOT_SPECIFIED. A receiver for provider and mode broadcasts is registered only while the flow has
 * subscribers. Each registration reads the provider state at once, and every later broadcast
 * recomputes it.
 */
package trucker.common.location.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.core.content.ContextCompat
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import trucker.common.location.domain.SystemGpsSignalRepository
import trucker.common.location.model.GpsSignal
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.logging.logE

class SystemGpsSignalRepositoryImpl(private val context: Context) : SystemGpsSignalRepository {

    override val values = MutableStateFlow(GpsSignal.NOT_SPECIFIED)

    init {
        val manager = requireNotNull(context.getSystemService(LocationManager::class.java))

        val onOffReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // GPS or network enabled counts as ACTIVE; only both disabled gives LOST.
                values.value = when {
                    manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> GpsSignal.ACTIVE
                    manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> GpsSignal.ACTIVE
                    else -> GpsSignal.LOST
                }
            }
        }
        // Location turned on or off in the settings is also announced as a mode change.
        val intentFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION).apply { addAction(LocationManager.MODE_CHANGED_ACTION) }
        // The provider receiver is only registered while the signal has subscribers
        values.subscriptionCount
            .map { it > 0 }
            .distinctUntilChanged()
            .dropWhile { !it }
            .debounce { if (it) 0.seconds else 10.seconds }
            .distinctUntilChanged()
            .onEach { finished ->
                runCatching {
                    // Here finished is true while the flow has subscribers. dropWhile skips the
                    // starting state with no subscribers, so unregister is never called before the
                    // first register. The 10-second debounce on false means that a subscriber
                    // leaving and another arriving within that time keeps the receiver registered,
                    // and the second distinctUntilChanged then drops the repeated true.
                    when {
                        !finished -> {
                            // runCatching logs a failed unregister or register instead of ending
                            // the collection.
                            context.unregisterReceiver(onOffReceiver)
                        }
                        else -> {
                            ContextCompat.registerReceiver(
                                context,
                                onOffReceiver,
                                intentFilter,
                                ContextCompat.RECEIVER_NOT_EXPORTED
                            )
                            // Read the state on registration, since a broadcast only arrives on
                            // the next change.
                            values.value = when {
                                manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> GpsSignal.ACTIVE
                                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> GpsSignal.ACTIVE
                                else -> GpsSignal.LOST
                            }
                        }
                    }
                }.onFailure {
                    logE(it)
                }
            }
            .launchIn(ApplicationScope)
    }

    private companion object

}
