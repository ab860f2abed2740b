/*
 * Describes one downloadable map package by its Long-wrapped id, title, media size and offline
 * state.
 */
package trucker.common.offline.model

import trucker.common.unit.model.MediaSize

data class MapPackage(
    val id: Id,
    val title: String,
    val size: MediaSize,
    val offline: Offline
) {
    data class Id(val value: Long)
}
