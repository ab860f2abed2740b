/*
 * Gives one entry point to several POI sources: a local database, the HERE SDK, Google Places and
 * a remote update feed. A background update reads the locally cached version, asks the remote feed
 * for changes since then, and writes additions, brands, deletions and the timestamp into the local
 * store, reporting retry when nothing came back. Detail lookups use HERE only once its map has
 * finished initialising, and Google Places otherwise. Local full-text search failures become
 * SearchProgress.Error rather than propagating. Icon lookup and the update both require the local
 * repository to be a LocalPoiRepositoryImpl, since the cast throws otherwise.
 */
package trucker.common.place.data

import trucker.library.logging.ViewTree
import androidx.work.ListenableWorker.Result

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

import trucker.common.maps.data.HereSDKManager
import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.data.db.LocalPoiResource
import trucker.common.place.data.remote.RemotePoiUpdateResource
import trucker.common.place.data.sdk.GooglePlacesResource
import trucker.common.place.data.sdk.HerePoiResource
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.model.DeviceSearchRequest
import trucker.common.place.model.EncodedBrandIcon
import trucker.common.place.model.Poi
import trucker.common.place.model.PoiRequest
import trucker.common.place.model.SearchProgress
import trucker.common.place.model.asString

class PoiResourcesRepositoryImpl(
    val herePoiResource: HerePoiResource,
    val googlePlacesResource: GooglePlacesResource,
    val localPoiResource: LocalPoiResource,
    private val remotePoiResource: RemotePoiUpdateResource,
) : PoiResourcesRepository {

    override suspend fun doPoiUpdate(): Result {
        // A false result, meaning no payload was fetched, maps to retry so the work manager
        // schedules the job again.
        return if (updatePoi()) {
            Result.success()
        } else {
            Result.retry()
        }
    }

    override suspend fun getEncodedIcons(ids: List<String>): List<EncodedBrandIcon> {
        val localPoiRepositoryImpl: LocalPoiRepositoryImpl =
            localPoiResource.localPoiRepository as LocalPoiRepositoryImpl
        // Each stored icon row becomes an EncodedBrandIcon of its image id and Base64 text.
        return localPoiRepositoryImpl.localBrandDao
            .getIconsText(ids)
            .map {
                EncodedBrandIcon(it.imageId, it.imageBase64)
            }
    }

    override suspend fun getAllLocal(request: PoiRequest): List<Poi.Header> {
        val categories = request.filter
        // Nothing local to show when no category or only favorites are requested
        return if (categories.all { it == Poi.Kind.Category.FAVORITES }) {
            emptyList()
        } else {
            localPoiResource.all(request)
        }
    }

    override suspend fun getOneHere(poi: Poi.Header): Poi.Detail? {
        // Google Places serves as the fallback only while the HERE map is still initialising.
        return if (HereSDKManager.isMapInitFinished()) {
            herePoiResource.one(poi)
        } else {
            googlePlacesResource.one(poi)
        }
    }

    override suspend fun searchLocal(request: DeviceSearchRequest): SearchProgress {
        return try {
            localPoiResource.search(request)
        } catch (e: Exception) {
            // Rethrows if the coroutine was cancelled, so cancellation is not logged or turned
            // into an Error result.
            coroutineContext.ensureActive()
            ViewTree.logE(this, "Error when search POIs from FTS: $e")
            ViewTree.logFirebase(
                "FTS exception, query length: ${request.query?.asString()?.length}",
                e
            )
            SearchProgress.Error
        }
    }

    override suspend fun updatePoi(): Boolean {
        val localPoiRepositoryImpl: LocalPoiRepositoryImpl =
            localPoiResource.localPoiRepository as LocalPoiRepositoryImpl

        val cachedVersion = localPoiRepositoryImpl.loadLastVersion()
        // The remote feed receives the cached version so it can return changes since then; null
        // means nothing usable was fetched.
        val nextPayload = remotePoiResource.fetchData(cachedVersion)
        return if (nextPayload == null) false else {
            // Additions, brands, deletions and the new timestamp are applied together from the
            // same payload.
            localPoiRepositoryImpl.update(
                nextPayload.modelsToAdd,
                nextPayload.brands,
                nextPayload.idsToDelete,
                nextPayload.timestamp
            )
            true
        }
    }
}
