package trucker.feature.heads.up.presentation

import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.poi.model.OpenStatus
import trucker.common.weigh.station.model.StatusModel
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.poi.presentation.PoiState

/**
 * The heads-up markers (HeadsUpCombiner branch 0): the POI whose detail is done is highlighted; a
 * weigh station shows OPEN or CLOSED from its reported status, anything else UNKNOWN.
 */
internal fun PoiFormat.format(list: List<Poi.Header>, b: PoiDetailStatus, c: Map<String, StatusModel>): List<PoiState> =
    list.map { format(it, highlighted = (b as? PoiDetailStatus.Done)?.response?.detail?.header == it, openStatus = c[it.id.value]?.status?.let { status -> when (status) {
        WeighStationStatus.OPEN -> OpenStatus.OPEN
        WeighStationStatus.CLOSED -> OpenStatus.CLOSED
        else -> OpenStatus.UNKNOWN
    } } ?: OpenStatus.UNKNOWN) }
