/*
 * Maps a HERE map loader error to a domain reason: network and disk space errors keep their
 * meaning, and every other error becomes UNKNOWN.
 */
package trucker.common.offline.data

import com.here.sdk.maploader.MapLoaderError
import trucker.common.offline.model.Reason

internal object ResultConverter {
    fun toDomain(error: MapLoaderError): Reason = when (error) {
        MapLoaderError.NETWORK_CONNECTION_ERROR -> Reason.CONNECTION_ERROR
        MapLoaderError.NOT_ENOUGH_SPACE -> Reason.INSUFFICIENT_DISK_SPACE
        else -> Reason.UNKNOWN
    }
}
