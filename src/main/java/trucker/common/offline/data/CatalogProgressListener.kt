/*
 * Relays map loader catalog-update callbacks into the repository's mapsUpdateProgress flow and a
 * waiting coroutine. Progress reports become Running, completion becomes Downloaded or Error, and
 * then the continuation resumes.
 */
package trucker.common.offline.data

import com.here.sdk.maploader.CatalogUpdateProgressListener
import com.here.sdk.maploader.MapLoaderError
import com.here.sdk.maploader.RegionId
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.update
import trucker.common.offline.model.MapsUpdateProgress
import trucker.common.offline.model.Progress
import trucker.common.offline.model.Reason

internal class CatalogProgressListener(
    private val repository: OfflineMapsRepositoryImpl,
    private val continuation: CancellableContinuation<Unit>,
) : CatalogUpdateProgressListener {
    override fun onProgress(regionId: RegionId, percentage: Int) {
        repository.mapsUpdateProgress.update { MapsUpdateProgress.Running(Progress(percentage)) }
    }

    override fun onPause(error: MapLoaderError?) {

    }

    override fun onResume() {

    }

    override fun onComplete(mapLoaderError: MapLoaderError?) {
        repository.mapsUpdateProgress.update {
            if (mapLoaderError == null) {
                MapsUpdateProgress.Downloaded
            } else {
                // Only network and disk-space errors get their own reason; any other error maps to
                // UNKNOWN, and each failure is logged before the Error state is set.
                val reason = when (mapLoaderError) {
                    MapLoaderError.NETWORK_CONNECTION_ERROR -> Reason.CONNECTION_ERROR
                    MapLoaderError.NOT_ENOUGH_SPACE -> Reason.INSUFFICIENT_DISK_SPACE
                    else -> Reason.UNKNOWN
                }
                repository.logError("updateCatalog", reason, mapLoaderError)
                MapsUpdateProgress.Error(reason)
            }
        }
        // Resumes only after the state update, so the suspended caller sees the final state when
        // it continues.
        continuation.resume(Unit)
    }
}
