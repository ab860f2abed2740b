package trucker.common.offline.domain

import com.here.sdk.maploader.CatalogUpdateInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import trucker.common.offline.model.Country
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.MapsUpdateProgress
import trucker.common.offline.model.PackageDownload
import trucker.common.offline.model.PackagePending

/**
 * Offline map packages: the countries that can be downloaded, the install and removal queue, the
 * running download, and the map updates with their progress.
 */
interface OfflineMapsRepository {
    /** Null until the countries were loaded once. */
    val availableCountries: StateFlow<List<CountryState>?>
    val selectedCountry: MutableStateFlow<Country?>
    val packagePending: MutableStateFlow<PackagePending>
    val packageDownload: MutableStateFlow<PackageDownload>
    val mapsUpdates: MutableStateFlow<List<CatalogUpdateInfo>>
    val mapsUpdateProgress: MutableStateFlow<MapsUpdateProgress>
    val updateMapsJob: Job

    suspend fun cancelDownload(mp: MapPackage)

    suspend fun reloadCountryPackages()

    suspend fun checkMapUpdates()

    suspend fun updateMaps()

    /** Schedules the daily automatic update. */
    fun enqueueUpdates()
}
