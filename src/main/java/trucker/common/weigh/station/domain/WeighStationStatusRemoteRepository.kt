package trucker.common.weigh.station.domain

import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.weigh.station.model.StatusModel

/**
 * The weigh-station statuses reported lately, by POI id.
 */
interface WeighStationStatusRemoteRepository {
    val values: MutableStateFlow<Map<String, StatusModel>>

    /** Fetches the statuses again; true when the fetch succeeded. */
    suspend fun update(): Boolean
}
