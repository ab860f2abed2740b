/*
 * Use cases for offline maps, each a thin wrapper over OfflineMapsRepository or
 * MapsLastUpdateRepository. Actions change repository state: selectedCountry, the packagePending
 * queues, the update job. The observe use cases read that state back as flows, most of them
 * throttled by sampling. OpenCountryDetails sets selectedCountry, which ObserveSelectedPackage and
 * DownloadAll later read. The timestamp that ObserveMapUpdates stores is the one NeedCheckUpdate
 * checks against a one-day threshold.
 */
package trucker.common.offline.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.offline.data.OfflineMapsRepositoryImpl
import trucker.common.offline.model.Country
import trucker.common.offline.model.MapsUpdateProgress
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.OfflineMapEvent
import trucker.common.offline.model.PackageDownload
import trucker.common.offline.model.OfflineUpdateFinishedEvent
import trucker.common.offline.model.OfflineUpdateOfferedEvent
import trucker.common.offline.model.PackagePending
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.infrastructure.ApplicationScope

/**
 * Holds no state and is used only as a namespace for the nested use case classes.
 */
class OfflineMapsUseCase {

    class ObserveSelectedPackage(private val repository: OfflineMapsRepository) :
        UseCase<Unit, Flow<CountryState?>> {
        override fun invoke(params: Unit): Flow<CountryState?> = with(repository) {
            // combine re-emits whenever either the country list or the selection changes, and
            // emits null when the list is null or no entry's country matches the selection.
            combine(
                availableCountries,
                selectedCountry,
            ) { countries, selected ->
                countries?.firstOrNull { it.country == selected }
            }
        }
    }

    class ObservePending(private val repository: OfflineMapsRepository) :
        UseCase<Unit, Flow<PackagePending>> {
        /**
         * Exposes the pending queues read-only, so only Download, Delete and DownloadAll change
         * them through update.
         */
        override fun invoke(params: Unit): Flow<PackagePending> = repository.packagePending.asStateFlow()
    }

    class ObserveCountryPackages(private val repository: OfflineMapsRepository) :
        UseCase<Unit, Flow<List<CountryState>?>> {
        override fun invoke(params: Unit): Flow<List<CountryState>?> = repository.availableCountries
    }

    class ReloadCountryPackages(
        val repository: OfflineMapsRepository
    )

    class OpenCountryDetails(
        private val navigation: OfflineNavigation,
        private val repository: OfflineMapsRepository
    ) : UseCase<Country, Unit> {
        override fun invoke(params: Country) {
            // The selection is written before navigating, so a details screen that observes
            // ObserveSelectedPackage already finds the chosen country.
            repository.selectedCountry.value = params
            navigation.openOfflineMap()
        }
    }

    class Download(
        private val repository: OfflineMapsRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) {
        suspend operator fun invoke(mapPackage: MapPackage) {
            // update applies the copy atomically, so concurrent Download and Delete calls do not
            // overwrite each other's additions to packagePending.
            repository.packagePending.update { it.copy(download = it.download + mapPackage) }
            logAnalyticEvent(OfflineMapEvent.Download(mapPackage.title))
        }
    }

    class Delete(
        private val repository: OfflineMapsRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) {
        suspend operator fun invoke(mapPackage: MapPackage) {
            repository.packagePending.update { it.copy(delete = it.delete + mapPackage) }
            logAnalyticEvent(OfflineMapEvent.Remove(mapPackage.title))
        }
    }

    class CancelDownload(
        private val repository: OfflineMapsRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) {
        suspend operator fun invoke(mapPackage: MapPackage) {
            // Unlike Download and Delete, this does not touch packagePending and calls the
            // repository directly.
            repository.cancelDownload(mapPackage)
            logAnalyticEvent(OfflineMapEvent.RemovePending(mapPackage.title))
        }
    }

    class ObserveDownload(private val repository: OfflineMapsRepository) :
        UseCase<Unit, Flow<PackageDownload>> {
        /**
         * Each input is sampled at SAMPLE_RATE, so at most one value per period passes through.
         * The hash-code stream only serves as an extra trigger for combine; its value is dropped
         * and the sampled state is always what is emitted. Nothing is emitted until the first
         * sample period has passed.
         */
        override fun invoke(params: Unit): Flow<PackageDownload> = combine(
            repository.packageDownload.asStateFlow().sample(OfflineMapsRepositoryImpl.SAMPLE_RATE),
            repository.packageDownload.asStateFlow()
                .map { it.hashCode() }
                .sample(OfflineMapsRepositoryImpl.SAMPLE_RATE)
        ) { resource, _ ->
            resource
        }
    }

    class ObserveDownloadError(private val repository: OfflineMapsRepository) :
        UseCase<Unit, Flow<PackageDownload.Error>> {
        /**
         * The filter runs after sampling, so an Error that is replaced by another state within one
         * sample period is never emitted.
         */
        override fun invoke(params: Unit): Flow<PackageDownload.Error> = repository
            .packageDownload
            .asStateFlow()
            .sample(OfflineMapsRepositoryImpl.SAMPLE_RATE)
            .filterIsInstance<PackageDownload.Error>()
    }

    class EnqueueMapUpdates(private val repository: OfflineMapsRepository): UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            with(repository) {
                // Runs in the application-wide scope, so the work outlives the caller; any
                // exception from enqueueUpdates is caught and discarded.
                ApplicationScope.launch {
                    runCatching { enqueueUpdates() }
                        .getOrNull()
                }
            }
        }
    }

    class NeedCheckUpdate(private val lastUpdateRepository: MapsLastUpdateRepository) {
        suspend operator fun invoke(): Boolean = with(lastUpdateRepository) {
            val timeMillis = System.currentTimeMillis()
            // A null value counts as time zero, so the check is always due when no timestamp has
            // been stored. For example, with last = 1_000 and now = 86_401_000 the difference is
            // 86_400_000, so the result is true.
            val lastUpdateTime = load()
            // At least one day (in milliseconds) since the last check
            timeMillis - (lastUpdateTime ?: 0L) >= 86_400_000L
        }
    }

    class CancelUpdate(private val repository: OfflineMapsRepository) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            // Cancels the shared update job held by the repository.
            repository.updateMapsJob.cancel()
        }
    }

    class LogUpdateOffered(private val logAnalyticEvent: AnalyticUseCase.LogEvent) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            logAnalyticEvent(OfflineUpdateOfferedEvent)
        }
    }

    class LogUpdateFinished(private val logAnalyticEvent: AnalyticUseCase.LogEvent) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            logAnalyticEvent(OfflineUpdateFinishedEvent)
        }
    }

    class UpdateMaps(val repository: OfflineMapsRepository) {
        /**
         * Returns whatever updateMaps returns.
         */
        suspend operator fun invoke() = repository.updateMaps()
    }

    class CheckForUpdate(val repository: OfflineMapsRepository)

    class ObserveMapUpdates(
        private val repository: OfflineMapsRepository,
        private val lastUpdateRepository: MapsLastUpdateRepository
    ) {
        suspend operator fun invoke(): Flow<Boolean> {
            val currentTimeMillis = System.currentTimeMillis()
            // The timestamp is stored when invoke is called, before the flow is collected, so
            // NeedCheckUpdate returns false for the next day even if no update ever runs.
            lastUpdateRepository.store(currentTimeMillis)
            // True while there are catalogs to update.
            return repository.mapsUpdates.asStateFlow().map { it.isNotEmpty() }
        }
    }

    class ObserveMapsUpdateProgress(private val repository: OfflineMapsRepository) :
        UseCase<Unit, Flow<MapsUpdateProgress>> {
        /**
         * Uses the same throttling pattern as ObserveDownload: the sampled progress is emitted,
         * and the hash-code stream only triggers combine.
         */
        override fun invoke(params: Unit): Flow<MapsUpdateProgress> = combine(
            repository.mapsUpdateProgress.asStateFlow().sample(OfflineMapsRepositoryImpl.SAMPLE_RATE),
            repository.mapsUpdateProgress.asStateFlow()
                .map { it.hashCode() }
                .sample(OfflineMapsRepositoryImpl.SAMPLE_RATE)
        ) { progress, _ ->
            progress
        }
    }

    class ObserveUpdateError(private val repository: OfflineMapsRepository) :
        UseCase<Unit, Flow<MapsUpdateProgress.Error>> {
        override fun invoke(params: Unit): Flow<MapsUpdateProgress.Error> = repository
            .mapsUpdateProgress
            .asStateFlow()
            .sample(OfflineMapsRepositoryImpl.SAMPLE_RATE)
            .filterIsInstance<MapsUpdateProgress.Error>()
    }

    class DownloadAll(
        private val repository: OfflineMapsRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) {
        suspend operator fun invoke(packageList: List<MapPackage>) {
            // The analytic event is logged only when a country is selected. The when has no else
            // branch, so it compiles only while these three values cover every Country.
            repository.selectedCountry.value?.let { country ->
                val event = when (country) {
                    Country.USA -> OfflineMapEvent.DownloadUSA
                    Country.CANADA -> OfflineMapEvent.DownloadCanada
                    Country.EUROPE -> OfflineMapEvent.DownloadEurope
                }
                logAnalyticEvent(event)
            }
            // Each package is added in its own atomic update, so observers may see the queue grow
            // one package at a time; no per-package event is logged, unlike Download.
            packageList.forEach { mapPackage ->
                repository.packagePending.update {
                    it.copy(download = it.download + mapPackage)
                }
            }
        }
    }
}
