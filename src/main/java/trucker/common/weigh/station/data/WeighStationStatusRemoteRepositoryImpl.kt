/*
 * Keeps a state flow of weigh station statuses, keyed as the remote map is keyed. Each update
 * converts the fetched entries to status models, drops stale ones and replaces the whole flow
 * value.
 */
package trucker.common.weigh.station.data

import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.datetime.data.converter.DateConverter
import trucker.common.weigh.station.domain.WeighStationStatusRemoteRepository
import trucker.common.weigh.station.model.StatusModel
import trucker.common.weigh.station.model.WeighStationStatus

class WeighStationStatusRemoteRepositoryImpl(
    private val remote: WeighStationStatusRemoteResource,
) : WeighStationStatusRemoteRepository {
    override val values: MutableStateFlow<Map<String, StatusModel>> =
        MutableStateFlow(emptyMap())

    /**
     * Returns true whenever the fetch yields a map, even if every entry is then filtered out; a
     * null fetch empties the flow instead of keeping the previous values.
     */
    override suspend fun update(): Boolean {
        val result = remote.fetch()
        val now = System.currentTimeMillis()
        val data = result
            ?.mapValues {
                // Unknown status names become UNDEFINED, and an unparseable date becomes 0L, so
                // the three-hour (10,800,000 ms) filter drops that entry.
                StatusModel(
                    WeighStationStatus.entries.find { status -> status.name == it.value.status }
                        ?: WeighStationStatus.UNDEFINED,
                    DateConverter.INSTANCE.parseTimezoneDateString(it.value.date) ?: 0L,
                )
            }
            // Keep only statuses reported within the last 3 hours.
            ?.filter { it.value.date + (3 * 1000 * 60 * 60).toLong() > now }
            .orEmpty()

        values.value = data
        return result != null
    }

    companion object {
    }
}
