/*
 * Declares the Koin module that wires obstacle storage and fetching together with the offline-maps
 * use cases. Most entries are singles whose body forwards the definition scope (this) and
 * parameters (it) to a lambda from ObstacleModuleFactory.kt, so each type is built once per
 * container on first request. Obstacle data sits in a Preferences DataStore that is registered
 * under a qualifier and handed to ObstacleStorage. PolygonValidatorImpl and the response converter
 * are factories, built anew on every request. Declaration order carries no meaning, since Koin
 * resolves each definition only when it is first asked for.
 */
package trucker.common.obstacle.di

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.obstacle.data.BatchVersionResource
import trucker.common.obstacle.data.ObstacleLocalResource
import trucker.common.obstacle.data.ObstacleRemoteResource
import trucker.common.obstacle.data.ObstacleRemoteResponseConverter
import trucker.common.obstacle.data.ObstacleRepositoryImpl
import trucker.common.obstacle.data.ObstacleStorage
import trucker.common.obstacle.here.PolygonValidatorImpl
import trucker.common.obstacle.domain.ObstacleRepository
import trucker.common.obstacle.domain.ObstacleUseCase.EnableUpdates
import trucker.common.offline.domain.AutomaticMapsUpdateUseCase
import trucker.common.offline.domain.DownloadLaterUseCase
import trucker.common.offline.domain.DownloadingErrorUseCase
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.offline.domain.RouteCacheModeUseCase
import trucker.common.offline.presentation.OfflineFormat

val obstacleModule: Module = module {
    single<EnableUpdates> { enableUpdatesDefinition(this, it) }
    // The refresh worker asks for the implementation, the use case for the interface.
    single<ObstacleRepositoryImpl> { obstacleRepositoryDefinition(this, it) } bind ObstacleRepository::class
    // The named qualifier, made from the same string as the file name, keeps this DataStore apart
    // from any other DataStore<Preferences> registered by type; single keeps one DataStore per
    // file, which DataStore requires.
    single(named(OBSTACLE_STORE)) {
        PreferenceDataStoreFactory.create { androidContext().preferencesDataStoreFile(OBSTACLE_STORE) }
    }
    // get(named(...)) picks the qualified DataStore, while the bare get() resolves the second
    // constructor parameter by its type.
    single { ObstacleStorage(get(named(OBSTACLE_STORE)), get()) }
    // factoryOf calls the constructor with get() for each parameter and returns a new instance on
    // every request.
    factoryOf(::PolygonValidatorImpl)
    factoryOf(::ObstacleRemoteResponseConverter)
    single<ObstacleLocalResource> { obstacleLocalResourceDefinition(this, it) }
    single<BatchVersionResource> { batchVersionResourceDefinition(this, it) }
    single<ObstacleRemoteResource> { obstacleRemoteResourceDefinition(this, it) }

    // Every offline-maps use case is a single, so all callers receive the same instance for the
    // container's lifetime.
    single<OfflineMapsUseCase.ObserveDownload> { observeDownloadDefinition(this, it) }
    single<OfflineMapsUseCase.ObservePending> { observePendingDefinition(this, it) }
    single<OfflineMapsUseCase.ObserveMapUpdates> { observeMapUpdatesDefinition(this, it) }
    single<OfflineMapsUseCase.EnqueueMapUpdates> { enqueueMapUpdatesDefinition(this, it) }
    single<OfflineMapsUseCase.CheckForUpdate> { checkForUpdateDefinition(this, it) }
    single<OfflineMapsUseCase.UpdateMaps> { updateMapsDefinition(this, it) }
    single<OfflineMapsUseCase.ObserveMapsUpdateProgress> { observeMapsUpdateProgressDefinition(this, it) }
    single<OfflineMapsUseCase.ObserveDownloadError> { observeDownloadErrorDefinition(this, it) }
    single<OfflineMapsUseCase.NeedCheckUpdate> { needCheckUpdateDefinition(this, it) }
    single<OfflineMapsUseCase.CancelUpdate> { cancelUpdateDefinition(this, it) }
    single<OfflineFormat> { offlineFormatDefinition(this, it) }
    single<OfflineMapsUseCase.LogUpdateFinished> { logUpdateFinishedDefinition(this, it) }
    single<OfflineMapsUseCase.LogUpdateOffered> { logUpdateOfferedDefinition(this, it) }
    single<OfflineMapsUseCase.ObserveUpdateError> { observeUpdateErrorDefinition(this, it) }

    // Koin keys these definitions by type, so the Store and Observe classes of different use-case
    // groups register separately without qualifiers.
    single<AutomaticMapsUpdateUseCase.Store> { storeAutomaticMapsUpdateDefinition(this, it) }
    single<AutomaticMapsUpdateUseCase.Observe> { observeAutomaticMapsUpdateDefinition(this, it) }

    single<RouteCacheModeUseCase.Store> { storeRouteCacheModeDefinition(this, it) }
    single<RouteCacheModeUseCase.Observe> { observeRouteCacheModeDefinition(this, it) }
    single<RouteCacheModeUseCase.Load> { loadRouteCacheModeDefinition(this, it) }

    single<DownloadLaterUseCase.Observe> { observeDownloadLaterDefinition(this, it) }
    single<DownloadLaterUseCase.Store> { storeDownloadLaterDefinition(this, it) }

    single<OfflineMapsUseCase.Delete> { deleteOfflineMapsDefinition(this, it) }
    single<DownloadLaterUseCase.Reset> { resetDownloadLaterDefinition(this, it) }

    single<DownloadingErrorUseCase.Observe> { observeDownloadingErrorDefinition(this, it) }
    single<DownloadingErrorUseCase.Store> { storeDownloadingErrorDefinition(this, it) }
}

/** The DataStore file the obstacles and their batch version live in. */
private const val OBSTACLE_STORE = "ObstacleSP"
