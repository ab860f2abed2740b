/*
 * Builds the row list for one country's offline map packages by combining the selected country
 * package, download progress and pending operations, and forwards user actions to the offline maps
 * use cases. Each emission from any of the three flows re-runs the transform, which rebuilds the
 * rows and also caches the selected package and the downloaded and not-downloaded rows in fields.
 * The rows come in a fixed order: downloaded packages, an optional remove-all row, packages not
 * downloaded, and an optional download-all row. `getSegmentsNotDownloaded` and
 * `downloadAllPackages` read those cached fields, so they only see data once a state has been
 * produced.
 */
package trucker.feature.offline.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import trucker.common.offline.domain.DownloadingErrorUseCase
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.offline.model.CountryPackage
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.PackageDownload
import trucker.common.offline.model.Progress
import trucker.common.offline.presentation.DeleteLabelFormat
import trucker.common.offline.presentation.DownloadLabelFormat
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class CountryDetailViewModel(
    private val delete: OfflineMapsUseCase.Delete,
    private val download: OfflineMapsUseCase.Download,
    private val downloadAll: OfflineMapsUseCase.DownloadAll,
    private val observeSelectedPackage: OfflineMapsUseCase.ObserveSelectedPackage,
    private val progress: OfflineMapsUseCase.ObserveDownload,
    private val pending: OfflineMapsUseCase.ObservePending,
    private val cancelDownload: OfflineMapsUseCase.CancelDownload,
    private val downloadLabelFormat: DownloadLabelFormat,
    private val deleteLabelFormat: DeleteLabelFormat,
    private val countryPackageFormat: CountryPackageFormat,
    private val storeDownloadingError: DownloadingErrorUseCase.Store,
) : StreamingViewModel<CountryDetailViewModel.State>() {

    /**
     * Overwritten on every emission, including with null, and stays null until the first emission;
     * `getSegmentsNotDownloaded` reads it.
     */
    internal var countryPackage: CountryPackage? = null

    /**
     * Rebuilt on each emission that has package details, and left unchanged when the details are
     * null, so it can hold rows from an earlier emission.
     */
    private var notDownloadedPackages: List<State.Row.Package> = emptyList()
    private var failedPackages: List<State.Row.Package> = emptyList()
    internal var downloadedPackages: List<State.Row.Package> = emptyList()

    /**
     * `combine` emits nothing until each of the three flows has emitted once, then re-runs the
     * transform whenever any one of them emits.
     */
    override fun createStates(): Flow<State> = combine(
        flow = observeSelectedPackage(),
        flow2 = progress(),
        flow3 = pending(),
        transform = transform@{ countryPackage, progress, pending ->
            this.countryPackage = countryPackage

            // without a selected package only a reload row is offered
            if (countryPackage == null) {
                // The formatter is called with null here, so the title for the empty case comes
                // from `countryPackageFormat`.
                return@transform State(
                    title = this.countryPackageFormat.format(countryPackage),
                    rows = listOf(State.Row.Reload)
                )
            }

            val rows = mutableListOf<State.Row>()

            val details = countryPackage.details
            if (details != null) {
                // Downloaded rows are always ready, have status Ok and show no progress bar, but
                // they still carry any progress entry for their id; a row is pending deletion when
                // that exact package is in the pending delete set.
                downloadedPackages = details.downloaded.map { packge ->
                    State.Row.Package(
                        id = packge.id.value,
                        title = downloadLabelFormat.formatTitle(packge),
                        description = downloadLabelFormat.formatDescription(packge),
                        isReady = true,
                        isNotDownloaded = false,
                        mapPackage = packge,
                        isProgressVisible = false,
                        progress = progress[packge.id],
                        isPendingDownload = false,
                        isPendingDeletion = pending.delete.contains(packge),
                        downloadStatus = PackageDownload.Ok
                    )
                }

                // Compares counts only, for example 3 downloaded of 3 gives true and 2 of 3 gives
                // false, and this choice selects the delete label.
                val containsAllPackages = details.downloaded.size == details.all.size
                // The remove-all row appears only when at least one package is downloaded, and it
                // is activated when the country's own file is pending deletion.
                val removeAll = if (downloadedPackages.isNotEmpty()) {
                    State.Row.RemoveAll(
                        label = this.deleteLabelFormat.formatLabel(containsAllPackages),
                        isActivated = pending.delete.contains(countryPackage.file)
                    )
                } else null
                // Keeps the packages whose id has no downloaded row: with all ids {1, 2, 3} and
                // downloaded {2}, rows are made for 1 and 3.
                notDownloadedPackages = details.all
                    .filter { packge ->
                        downloadedPackages.none { downloaded -> downloaded.id == packge.id.value }
                    }
                    .map { packge ->
                        val isInProgress = progress[packge.id] != null
                        // Pending downloads are matched by id rather than by object equality.
                        val isPendingDownload = pending.download.any { packge.id == it.id }

                        State.Row.Package(
                            id = packge.id.value,
                            title = downloadLabelFormat.formatTitle(packge),
                            description = downloadLabelFormat.formatDescription(packge),
                            isNotDownloaded = true,
                            isReady = false,
                            mapPackage = packge,
                            isProgressVisible = isInProgress,
                            progress = progress[packge.id],
                            isPendingDownload = isPendingDownload,
                            isPendingDeletion = false,
                            // A failed download of this package marks its row, which opens the
                            // download error screen.
                            downloadStatus = if (progress is PackageDownload.Error && progress.mapPackage.id == packge.id) progress else PackageDownload.Ok
                        )
                    }

                // The order of these additions sets the on-screen order of the sections.
                rows += downloadedPackages
                rows += listOfNotNull(removeAll)
                rows += notDownloadedPackages

                // With zero or one package not downloaded, no download-all row is added; it is
                // activated when any pending download matches one of the not-downloaded packages.
                if (notDownloadedPackages.size > 1) {
                    rows += State.Row.DownloadAll(
                        label = downloadLabelFormat.formatLabel(notDownloadedPackages.size),
                        isActivated = pending.download.any { id ->
                            notDownloadedPackages.any { id.id == it.mapPackage.id }
                        }
                    )
                }
            }

            return@transform State(
                title = this.countryPackageFormat.format(countryPackage),
                rows = rows
            )
        }
    )

    suspend fun deletePackage(mapPackage: MapPackage) = delete(mapPackage)

    suspend fun downloadPackage(mapPackage: MapPackage) = download(mapPackage)

    suspend fun cancelPackage(mapPackage: MapPackage) = cancelDownload(mapPackage)

    /** Downloads the segments not downloaded yet, when a country is selected. */
    suspend fun downloadAllPackages() {
        // Does nothing when no country is selected, but an empty list is still passed on to
        // `downloadAll`.
        getSegmentsNotDownloaded()?.let { downloadAll(it) }
    }

    /**
     * Each delete is awaited before the next starts, so a failing delete stops the remaining ones.
     */
    suspend fun removeAllPackages(packages: List<MapPackage>) = packages.forEach { delete(it) }

    /** The package list follows the selection, so there is nothing to reload here. */
    suspend fun reloadPackages() = Unit

    /** Reports a failed download, which opens the download error screen. */
    fun storeDownloadingError(mapPackage: MapPackage) {
        storeDownloadingError.invoke(mapPackage)
    }

    fun onCancel(mapPackage: MapPackage) {
        // These handlers start the call in `viewModelScope` and return at once, so the work is
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch { cancelDownload(mapPackage) }
    }

    fun onDelete(mapPackage: MapPackage) {
        viewModelScope.launch { delete(mapPackage) }
    }

    fun onDownload(mapPackage: MapPackage) {
        viewModelScope.launch { download(mapPackage) }
    }

    /**
     * Returns the country's segments whose ids also appear among the cached not-downloaded rows,
     * in segment order: segments {1, 2, 3} with not-downloaded {2, 3, 4} give segments 2 and 3. It
     * returns null when no package is selected.
     */
    fun getSegmentsNotDownloaded(): List<MapPackage>? {
        return countryPackage
            ?.segments
            ?.let { segments ->
                // segment ids that are also listed as not downloaded
                val notDownloadedIds = segments.map { it.id.value } intersect
                    notDownloadedPackages.map { it.id }.toSet()
                segments.filter { it.id.value in notDownloadedIds }
            }
    }

    /**
     * A screen state made of a title and rows, rebuilt in full on every emission.
     */
    data class State(
        val title: String,
        val rows: List<Row>,
    ) : ViewModelState {

        sealed interface Row {
            data object Reload : Row

            data class DownloadAll(
                val label: String,
                val isActivated: Boolean,
            ) : Row

            data class RemoveAll(
                val label: String,
                val isActivated: Boolean,
            ) : Row

            /**
             * `isReady` and `isNotDownloaded` are always opposite, and `downloadStatus` holds an
             * error only for a not-downloaded row whose package matches the failed download.
             */
            data class Package(
                val id: Long,
                val title: String,
                val description: String,
                val isReady: Boolean,
                val isNotDownloaded: Boolean,
                val mapPackage: MapPackage,
                val isProgressVisible: Boolean,
                val progress: Progress?,
                val isPendingDownload: Boolean,
                val isPendingDeletion: Boolean,
                val downloadStatus: PackageDownload
            ) : Row
        }
    }
}
