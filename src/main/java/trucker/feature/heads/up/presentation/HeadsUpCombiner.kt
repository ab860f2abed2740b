/*
 * Builds the UI state for one of four view models from three untyped inputs, picking the builder
 * by classId and casting both the inputs and the model to the types that builder expects. Each
 * builder reads formatters or properties from the cast model. The country-detail builder also
 * writes several of the model's properties (countryPackage, failedPackages, downloadedPackages,
 * notDownloadedPackages) as a side effect, so calling it changes the view model as well as
 * returning state.
 */
package trucker.feature.heads.up.presentation

import androidx.lifecycle.ViewModel
import com.truckersreport.hammer.R
import trucker.common.guidance.model.ETADisplay
import trucker.common.offline.model.Country
import trucker.common.offline.model.CountryPackage
import trucker.common.offline.model.CountryPackages
import trucker.common.offline.model.PackageDownload
import trucker.common.offline.model.PackagePending
import trucker.common.offline.model.Reason
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.poi.model.OpenStatus
import trucker.common.unit.model.MediaSize
import trucker.common.weigh.station.model.StatusModel
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.display.model.ColorScheme
import trucker.feature.display.model.ColorSchemeOptions
import trucker.feature.display.presentation.DisplaySettingsViewModel
import trucker.feature.offline.presentation.CountryDetailViewModel
import trucker.feature.offline.presentation.OfflineSettingsViewModel
import trucker.feature.speed.model.SpeedSign

// Combines three flow values into the state of the view model selected by classId.
internal class HeadsUpCombiner(
    private val model: ViewModel,
    private val classId: Int,
) {
    /**
     * Only classId 0, 1 and 2 have their own branches; any other value falls to offlineSettings. A
     * non-generic cast to the wrong type throws ClassCastException, while the List cast checks
     * only that the value is a List.
     */
    fun combine(a: Any?, b: Any?, c: Any?): Any? = when (classId) {
        0 -> headerItems(a as List<Poi.Header>, b as PoiDetailStatus, c as Map<Long, StatusModel>)
        1 -> displaySettings(a as ColorSchemeOptions, b as SpeedSign, c as ETADisplay)
        2 -> countryDetail(a as CountryPackage, b as PackageDownload, c as PackagePending)
        else -> offlineSettings(a as CountryPackages, b as Boolean?, c as Boolean?)
    }
    private fun headerItems(list: List<Poi.Header>, b: PoiDetailStatus, c: Map<Long, StatusModel>) = with(model as HeadsUpViewModel) {
            // A header is marked selected only when b is Done and its detail header equals that
            // header. Its open status comes from c, keyed by the header's id value: OPEN and
            // CLOSED carry over, and any other status or a missing entry becomes UNKNOWN.
            list.map { poiFormat.format(it, selectedPoi = b.let { it as?  PoiDetailStatus.Done }?.response?.detail?.header == it, openStatus =  c[it.id.value]?.status?.let{ status ->  when(status) {
                 WeighStationStatus.OPEN -> OpenStatus.OPEN
                 WeighStationStatus.CLOSED -> OpenStatus.CLOSED
                 else -> OpenStatus.UNKNOWN
            } } ?: OpenStatus.UNKNOWN) }
    }
    /**
     * Builds four colour-scheme rows: fixed light, dark and by-time rows, plus a third row whose
     * label and value follow options.system. If system and selected are both DARK, the dark row
     * and the third row are both marked selected. Each speed-sign and ETA flag tests one case, so
     * an unmatched value leaves that flag false.
     */
    private fun displaySettings(options: ColorSchemeOptions, b: SpeedSign, display: ETADisplay)=  DisplaySettingsViewModel.State(
        DisplaySettingsViewModel.State.Row(R.string.display_settings_color_scheme_light, selected = ColorScheme.LIGHT == options.selected, value = ColorScheme.LIGHT),
        DisplaySettingsViewModel.State.Row(R.string.display_settings_color_scheme_dark, selected = ColorScheme.DARK == options.selected,  value = ColorScheme.DARK),
        DisplaySettingsViewModel.State.Row(  when (options.system) {
            ColorScheme.LIGHT -> R.string.display_settings_color_scheme_light
            ColorScheme.DARK -> R.string.display_settings_color_scheme_dark
            ColorScheme.SYSTEM -> R.string.display_settings_color_scheme_system_preference
            ColorScheme.SAVER -> R.string.display_settings_color_scheme_system_battery_saver
            ColorScheme.BY_TIME -> R.string.display_settings_color_scheme_time
        }, selected = options.selected == options.system, value = options.system ),
        DisplaySettingsViewModel.State.Row(R.string.display_settings_color_scheme_time, selected = ColorScheme.BY_TIME== options.selected, value = ColorScheme.BY_TIME),
        speedSign = b is SpeedSign.Enabled.Always,
        speedSignCounter = b is SpeedSign.Enabled.Exceeding,
        disableSpeedSigns = b is SpeedSign.Disabled,
        etaUpcomingStop = display == ETADisplay.UPCOMING_STOP,
        etaFinalStop = display == ETADisplay.FINAL_DESTINATION,
    )
    /**
     * countryPackage is assigned first because the remove-all label later reads
     * countryPackage?.segments.
     */
    private fun countryDetail(cp: CountryPackage, download: PackageDownload, pending: PackagePending): CountryDetailViewModel.State = with(model as CountryDetailViewModel) {
        countryPackage = cp
        val title = cp.root.title
        val rows: List<CountryDetailViewModel.State.Row> =
            if (download is PackageDownload.Error && download.reason == Reason.CONNECTION_ERROR) {
                failedPackages = listOf(download.mapPackage)
                listOf(CountryDetailViewModel.State.Row.Reload)
            } else {
                val row = countryPackageFormat.format(cp)
                    .map {
                        val isPendingDownload = pending.download.contains(it.mapPackage)
                        // Progress shows only for the package whose id matches the running
                        // download. A package pending download also shows progress, but with a
                        // null progress value.
                        val isDownloading = it.mapPackage.id == (download as? PackageDownload.Running)?.mapPackage?.id
                        CountryDetailViewModel.State.Row.Package(it.id, it.title, it.description,
                            isReady= it.isReady,
                            isNotDownloaded = it.isNotDownloaded,
                            mapPackage = it.mapPackage,
                            isProgressVisible = isDownloading || isPendingDownload,
                            progress = if (isDownloading) (download as PackageDownload.Running).progress else null,
                            isPendingDownload = isPendingDownload,
                            isPendingDeletion = pending.delete.contains(it.mapPackage),
                            packageDownload = download)
                    }
                // Any in-flight or pending row disables both bulk-action rows further down.
                val anyPending = row.any { it.isProgressVisible || it.isPendingDeletion || it.isPendingDownload }
                // Only idle rows go into these two lists. Rows that are in progress or pending, or
                // that are neither ready nor not downloaded, stay behind and lead the list.
                downloadedPackages = row.filter { it.isReady && !it.isPendingDownload && !it.isPendingDeletion && !it.isProgressVisible }
                notDownloadedPackages = row.filter { it.isNotDownloaded && !it.isPendingDownload && !it.isPendingDeletion && !it.isProgressVisible }
                val excluded = (downloadedPackages + notDownloadedPackages).toSet()
                val rowMale = ArrayList<CountryDetailViewModel.State.Row>()
                // filterNotTo into a LinkedHashSet keeps the original order and drops rows that
                // are equal to each other.
                rowMale.addAll(row.filterNotTo(LinkedHashSet()) { it in excluded })
                // ifEmpty { null } means the RemoveAll row appears only when at least one
                // downloaded package exists.
                val removeAll = downloadedPackages.ifEmpty { null }?.let {
                    // Segments of the country whose packages are already downloaded
                    val downloadedSegments = countryPackage?.segments?.let { segments ->
                        val downloadedIds = segments.map { it.id.value } intersect downloadedPackages.map { it.id }.toSet()
                        segments.filter { it.id.value in downloadedIds }
                    }
                    val label = downloadedSegments?.let { segments ->
                        val bytes = segments.map { it.size }.sumOf { it.bytes }
                        deleteLabelFormat.stringFormat.getString(R.string.offline_maps_remove_all,
                            deleteLabelFormat.sizeFormat.format(MediaSize(bytes), MediaSize.Units.GIGABYTES))
                    } ?: ""
                    CountryDetailViewModel.State.Row.RemoveAll(label, !anyPending)
                }
                // The final order is: active rows, RemoveAll, downloaded packages, DownloadAll,
                // then not-downloaded packages.
                removeAll?.let(rowMale::add)
                rowMale.addAll(downloadedPackages)
                val downloadAll = notDownloadedPackages.ifEmpty { null }?.let {
                    // Unlike the remove-all label, this size comes from the model's
                    // segmentsNotDownloaded property instead of being derived from the rows here.
                    val label = segmentsNotDownloaded?.let { segments ->
                        val bytes = segments.map { it.size }.sumOf { it.bytes }
                        downloadLabelFormat.stringFormat.getString(R.string.offline_maps_download_all_size,
                            downloadLabelFormat.sizeFormat.format(MediaSize(bytes), MediaSize.Units.GIGABYTES))
                    } ?: ""
                    CountryDetailViewModel.State.Row.DownloadAll(label, !anyPending)
                }
                downloadAll?.let(rowMale::add)
                rowMale.addAll(notDownloadedPackages)
                rowMale
            }
        return CountryDetailViewModel.State(title = title, listItems = rows)
    }
    /**
     * Idle and Loading both show a progress row, and Error shows Reload. Ready shows one
     * CountryItem per package, followed by AutoUpdateMode, where null becomes true, and RouteMode,
     * where null becomes false.
     */
    private fun offlineSettings(packages: CountryPackages, b: Boolean?, c: Boolean?) =
        (model as OfflineSettingsViewModel).let { viewModel ->
            OfflineSettingsViewModel.State(
                items = when (packages) {
                    is CountryPackages.Idle -> listOf(OfflineSettingsViewModel.State.Row.ShowProgress)
                    is CountryPackages.Ready -> {
                        val items: List<OfflineSettingsViewModel.State.Row> = packages.list.map {
                            OfflineSettingsViewModel.State.Row.CountryItem(icon = when (it.country) {
                                Country.US -> R.drawable.ic_flag_usa
                                Country.CA -> R.drawable.ic_flag_canada
                                Country.EU -> R.drawable.ic_flag_eu
                            },
                            title = it.root.title,
                            subtitle = viewModel.sizeFormat.format(it.root.size, MediaSize.Units.GIGABYTES),
                            country = it.country)
                        }
                        items + OfflineSettingsViewModel.State.Row.AutoUpdateMode(c?: true) + OfflineSettingsViewModel.State.Row.RouteMode(b?: false)
                    }
                    is CountryPackages.Error -> listOf(OfflineSettingsViewModel.State.Row.Reload)
                    is CountryPackages.Loading -> listOf(OfflineSettingsViewModel.State.Row.ShowProgress)
                }
            )
        }
}
