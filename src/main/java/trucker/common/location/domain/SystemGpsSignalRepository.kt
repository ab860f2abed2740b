package trucker.common.location.domain

import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.location.model.GpsSignal

/**
 * Whether the system's location providers are on.
 */
interface SystemGpsSignalRepository {
    val values: MutableStateFlow<GpsSignal>
}
