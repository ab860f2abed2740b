/*
 * Builds, one lambda per type, the objects that the obstacle and offline-maps Koin module
 * registers. Each lambda takes the Scope, ignores the ParametersHolder, pulls its constructor
 * arguments with scope.get and returns the new instance. The obstacle chain runs like this:
 * storage feeds the local and batch-version resources, and the API client and converter feed the
 * remote resource. Those three, plus the Context, go into ObstacleRepositoryImpl, which
 * EnableUpdates then wraps. The offline-maps, automatic-update, route-cache, download-later and
 * downloading-error use cases each wrap one or two repositories, and some also take LogEvent or
 * OfflineNavigation. Nothing runs until Koin invokes a lambda, and a get for a type with no
 * registered definition throws at that moment.
 */
package trucker.common.obstacle.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.network.data.TruckerApiClient
import trucker.common.obstacle.data.BatchVersionResource
import trucker.common.obstacle.data.ObstacleLocalResource
import trucker.common.obstacle.data.ObstacleRemoteResource
import trucker.common.obstacle.data.ObstacleRemoteResponseConverter
import trucker.common.obstacle.data.ObstacleRepositoryImpl
import trucker.common.obstacle.data.ObstacleStorage
import trucker.common.obstacle.domain.ObstacleRepository
import trucker.common.obstacle.domain.ObstacleUseCase.EnableUpdates
import trucker.common.offline.domain.AutomaticMapsUpdateRepository
import trucker.common.offline.domain.AutomaticMapsUpdateUseCase.Observe
import trucker.common.offline.domain.AutomaticMapsUpdateUseCase.Store
import trucker.common.offline.domain.DownloadLaterRepository
import trucker.common.offline.domain.DownloadLaterUseCase
import trucker.common.offline.domain.DownloadingErrorRepository
import trucker.common.offline.domain.DownloadingErrorUseCase
import trucker.common.offline.domain.MapsLastUpdateRepository
import trucker.common.offline.domain.OfflineMapsRepository
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.offline.domain.OfflineNavigation
import trucker.common.offline.domain.RouteCacheModeRepository
import trucker.common.offline.domain.RouteCacheModeUseCase
import trucker.common.offline.presentation.OfflineFormat
import trucker.library.text.system.ResourceStringFormat

/**
 * Constructor arguments are positional, so the call must keep context, batch version, local and
 * remote in the order ObstacleRepositoryImpl declares them.
 */
internal val obstacleRepositoryDefinition = { scope: Scope, _: ParametersHolder ->
    val context = scope.get<Context>()
    val batchVersionResource = scope.get<BatchVersionResource>()
    val localResource = scope.get<ObstacleLocalResource>()
    val remoteResource = scope.get<ObstacleRemoteResource>()

    ObstacleRepositoryImpl(
        context, batchVersionResource, localResource,
        remoteResource
    )
}

/**
 * Asks for the ObstacleRepository interface, which the module binds to the single
 * ObstacleRepositoryImpl, so this use case and anything requesting the implementation share one
 * repository.
 */
internal val enableUpdatesDefinition = { scope: Scope, _: ParametersHolder -> EnableUpdates(scope.get<ObstacleRepository>()) }

/**
 * Both this and batchVersionResourceDefinition read ObstacleStorage, which the module registers as
 * a single, so the obstacles and their batch version go through the same storage instance.
 */
internal val obstacleLocalResourceDefinition = { scope: Scope, _: ParametersHolder -> ObstacleLocalResource(scope.get<ObstacleStorage>()) }

internal val batchVersionResourceDefinition = { scope: Scope, _: ParametersHolder -> BatchVersionResource(scope.get<ObstacleStorage>()) }

/**
 * The converter is registered with factoryOf, so this get builds a fresh converter; because the
 * remote resource itself is a single, that happens once per container.
 */
internal val obstacleRemoteResourceDefinition = { scope: Scope, _: ParametersHolder ->
    ObstacleRemoteResource(
        scope.get<TruckerApiClient>(),
        scope.get<ObstacleRemoteResponseConverter>()
    )
}
/**
 * The explicit function type gives the same (Scope, ParametersHolder) -> T shape that the other
 * definitions get by inference from their annotated parameters.
 */
internal val observeDownloadDefinition: (Scope, ParametersHolder) -> OfflineMapsUseCase.ObserveDownload = { scope, _ -> OfflineMapsUseCase.ObserveDownload(scope.get<OfflineMapsRepository>()) }

internal val observePendingDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.ObservePending(scope.get<OfflineMapsRepository>()) }

/**
 * This is the only use case here that combines OfflineMapsRepository with
 * MapsLastUpdateRepository; NeedCheckUpdate uses MapsLastUpdateRepository alone.
 */
internal val observeMapUpdatesDefinition = { scope: Scope, _: ParametersHolder ->
    OfflineMapsUseCase.ObserveMapUpdates(
        scope.get<OfflineMapsRepository>(),
        scope.get<MapsLastUpdateRepository>()
    )
}

internal val enqueueMapUpdatesDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.EnqueueMapUpdates(scope.get<OfflineMapsRepository>()) }

internal val checkForUpdateDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.CheckForUpdate(scope.get<OfflineMapsRepository>()) }

internal val updateMapsDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.UpdateMaps(scope.get<OfflineMapsRepository>()) }

internal val observeMapsUpdateProgressDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.ObserveMapsUpdateProgress(scope.get<OfflineMapsRepository>()) }

internal val observeDownloadErrorDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.ObserveDownloadError(scope.get<OfflineMapsRepository>()) }

internal val needCheckUpdateDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.NeedCheckUpdate(scope.get<MapsLastUpdateRepository>()) }

internal val cancelUpdateDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.CancelUpdate(scope.get<OfflineMapsRepository>()) }

/**
 * A presentation-layer formatter built over ResourceStringFormat and registered alongside the
 * domain use cases.
 */
internal val offlineFormatDefinition = { scope: Scope, _: ParametersHolder -> OfflineFormat(scope.get<ResourceStringFormat>()) }

/**
 * LogUpdateFinished and LogUpdateOffered depend only on LogEvent and take no repository.
 */
internal val logUpdateFinishedDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.LogUpdateFinished(scope.get<LogEvent>()) }

internal val logUpdateOfferedDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.LogUpdateOffered(scope.get<LogEvent>()) }

internal val observeUpdateErrorDefinition = { scope: Scope, _: ParametersHolder -> OfflineMapsUseCase.ObserveUpdateError(scope.get<OfflineMapsRepository>()) }

/**
 * Store and Observe here are the AutomaticMapsUpdateUseCase types imported by simple name;
 * RouteCacheModeUseCase and DownloadLaterUseCase have classes with the same names, which are
 * written qualified below.
 */
internal val storeAutomaticMapsUpdateDefinition = { scope: Scope, _: ParametersHolder -> Store(scope.get<AutomaticMapsUpdateRepository>()) }

internal val observeAutomaticMapsUpdateDefinition = { scope: Scope, _: ParametersHolder -> Observe(scope.get<AutomaticMapsUpdateRepository>()) }

internal val storeRouteCacheModeDefinition = { scope: Scope, _: ParametersHolder -> RouteCacheModeUseCase.Store(scope.get<RouteCacheModeRepository>()) }

internal val observeRouteCacheModeDefinition = { scope: Scope, _: ParametersHolder -> RouteCacheModeUseCase.Observe(scope.get<RouteCacheModeRepository>()) }

internal val loadRouteCacheModeDefinition = { scope: Scope, _: ParametersHolder -> RouteCacheModeUseCase.Load(scope.get<RouteCacheModeRepository>()) }

internal val observeDownloadLaterDefinition = { scope: Scope, _: ParametersHolder -> DownloadLaterUseCase.Observe(scope.get<DownloadLaterRepository>()) }

/**
 * Arguments are positional: here OfflineNavigation comes before LogEvent, while
 * storeDownloadingErrorDefinition passes LogEvent before OfflineNavigation.
 */
internal val storeDownloadLaterDefinition = { scope: Scope, _: ParametersHolder ->
    DownloadLaterUseCase.Store(
        scope.get<DownloadLaterRepository>(),
        scope.get<OfflineNavigation>(),
        scope.get<LogEvent>()
    )
}

internal val deleteOfflineMapsDefinition = { scope: Scope, _: ParametersHolder ->
    OfflineMapsUseCase.Delete(
        scope.get<OfflineMapsRepository>(),
        scope.get<LogEvent>()
    )
}

/**
 * Reset gets only the repository, unlike Store, which also takes navigation and logging.
 */
internal val resetDownloadLaterDefinition = { scope: Scope, _: ParametersHolder -> DownloadLaterUseCase.Reset(scope.get<DownloadLaterRepository>()) }

internal val observeDownloadingErrorDefinition = { scope: Scope, _: ParametersHolder ->
    DownloadingErrorUseCase.Observe(scope.get<DownloadingErrorRepository>())
}

internal val storeDownloadingErrorDefinition = { scope: Scope, _: ParametersHolder ->
    DownloadingErrorUseCase.Store(
        scope.get<DownloadingErrorRepository>(),
        scope.get<LogEvent>(),
        scope.get<OfflineNavigation>()
    )
}
