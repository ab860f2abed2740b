/*
 * Shows the map engine's network usage stats for each feature, and lets the user switch stats on
 * or off or clear them. The stored on/off flag is observed. Each emission updates the switch state
 * and rebuilds the rows from the shared engine. Switching only stores the flag, so the list
 * refreshes when the flag comes back through the stream.
 */
package trucker.feature.debug.presentation

import androidx.lifecycle.viewModelScope

import com.here.sdk.core.engine.SDKNativeEngine

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import trucker.common.maps.data.HereSDKManager
import trucker.common.unit.model.MediaSize
import trucker.common.unit.presentation.MediaSizeFormat
import trucker.feature.debug.domain.UsageStatsUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class UsageStatsViewModel(
    val store: UsageStatsUseCase.Store,
    private val sizeFormat: MediaSizeFormat,
    observe: UsageStatsUseCase.Observe,
) : ReducingViewModel<UsageStatsViewModel.State>(
    State(emptyList(), enableUsageStats = false),
) {

    data class State(
        val rows: List<Row>,
        val enableUsageStats: Boolean,
    ) : ViewModelState {

        sealed interface Row {
            data class Feature(val feature: String) : Row
            data class Stat(val stat: String) : Row
        }
    }

    init {
        observe(Unit)
            .transformLatest<Boolean, Unit> { enabled ->
                states.update { it.copy(enableUsageStats = enabled) }
                populateNetworkStats()
            }
            .launchIn(viewModelScope)
    }

    /** Stores whether usage stats are on; the list follows through the stored flag. */
    fun switchUsageStats(enable: Boolean) {
        viewModelScope.launch { store(enable) }
    }

    /** Clears the engine's stats and shows the emptied list. */
    fun clearStats() {
        // Without a shared engine nothing is cleared, but the list is still rebuilt.
        SDKNativeEngine.getSharedInstance()?.clearPersistentUsageStats()
        populateNetworkStats()
    }

    fun populateNetworkStats() {
        // Without a shared engine the stats are null, and orEmpty turns them into an empty list.
        val usageStats = with(HereSDKManager) {
            SDKNativeEngine.getSharedInstance()?.sdkUsageStats
        }.orEmpty()
        val rows = mutableListOf<State.Row>()
        // Each feature adds a header row followed by one row per network stat, so a feature with
        // two stats gives three rows.
        usageStats.forEach { stats ->
            rows += listOf(State.Row.Feature(stats.feature.name))
            rows += stats.networkStats.map { stat ->
                val sent = sizeFormat.format(MediaSize(stat.sentBytes))
                val received = sizeFormat.format(MediaSize(stat.receivedBytes))
                // Each stat row names the method call and its request count, then gives the sent
                // and received sizes formatted for display.
                State.Row.Stat("${stat.methodCall} (${stat.requestCounter}):\n" +
                    "\uD83D\uDCE4 $sent sent, \uD83D\uDCE5 $received received")
            }
        }
        states.update { it.copy(rows = rows) }
    }
}
