/*
 * Declares the Koin definitions for offline maps. Each repository is a singleton bound to its
 * domain interface, while the use cases, label formats and view models are factories. singleOf and
 * factoryOf take a constructor reference and fill every parameter with get(), so each constructor
 * parameter must be resolvable from the Koin graph. The use cases built per request therefore all
 * share the same repository instances.
 */
package trucker.common.offline.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.offline.data.AutomaticMapsUpdateRepositoryImpl
import trucker.common.offline.data.DownloadLaterRepositoryImpl
import trucker.common.offline.data.DownloadingErrorRepositoryImpl
import trucker.common.offline.data.MapPackagePendingRepositoryImpl
import trucker.common.offline.data.MapsLastUpdateRepositoryImpl
import trucker.common.offline.data.OfflineMapsRepositoryImpl
import trucker.common.offline.data.RouteCacheModeRepositoryImpl
import trucker.common.offline.domain.AutomaticMapsUpdateRepository
import trucker.common.offline.domain.DownloadLaterRepository
import trucker.common.offline.domain.DownloadingErrorRepository
import trucker.common.offline.domain.DownloadingErrorUseCase
import trucker.common.offline.domain.MapPackagePendingRepository
import trucker.common.offline.domain.MapsLastUpdateRepository
import trucker.common.offline.domain.OfflineMapsRepository
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.offline.domain.RouteCacheModeRepository
import trucker.common.offline.domain.UpdatingProgressUseCase
import trucker.common.offline.presentation.DeleteLabelFormat
import trucker.common.offline.presentation.DownloadLabelFormat
import trucker.common.offline.presentation.DownloadingErrorViewModel
import trucker.common.offline.presentation.MapsUpdateAvailableViewModel
import trucker.common.offline.presentation.UpdatingErrorViewModel
import trucker.common.offline.presentation.UpdatingProgressViewModel

/**
 * The offline map repositories (one of each, as the download queue and the progress live in
 * them), the offline use cases the obstacle module does not hold, and the offline dialogs' view
 * models.
 */
val offlineCommonMapsModule = module {
    // bind adds the interface as a second type for the same instance; without it, a request for
    // OfflineMapsRepository would not resolve to this singleton.
    singleOf(::OfflineMapsRepositoryImpl) bind OfflineMapsRepository::class
    singleOf(::MapPackagePendingRepositoryImpl) bind MapPackagePendingRepository::class
    singleOf(::AutomaticMapsUpdateRepositoryImpl) bind AutomaticMapsUpdateRepository::class
    singleOf(::DownloadLaterRepositoryImpl) bind DownloadLaterRepository::class
    singleOf(::RouteCacheModeRepositoryImpl) bind RouteCacheModeRepository::class
    singleOf(::MapsLastUpdateRepositoryImpl) bind MapsLastUpdateRepository::class
    singleOf(::DownloadingErrorRepositoryImpl) bind DownloadingErrorRepository::class

    // Nested use case classes are passed as constructor references such as
    // OfflineMapsUseCase::ObserveSelectedPackage, so each get builds a new use case.
    factoryOf(OfflineMapsUseCase::ObserveSelectedPackage)
    factoryOf(OfflineMapsUseCase::ObserveCountryPackages)
    factoryOf(OfflineMapsUseCase::ReloadCountryPackages)
    factoryOf(OfflineMapsUseCase::OpenCountryDetails)
    factoryOf(OfflineMapsUseCase::Download)
    factoryOf(OfflineMapsUseCase::DownloadAll)
    factoryOf(OfflineMapsUseCase::CancelDownload)
    factoryOf(DownloadingErrorUseCase::Close)
    factoryOf(UpdatingProgressUseCase::Error)
    // The label formats are factories too, so each caller gets its own formatter.
    factoryOf(::DownloadLabelFormat)
    factoryOf(::DeleteLabelFormat)

    // View models are declared as plain factories rather than as viewModel definitions, so each
    // get builds a new instance and Koin ties none to a lifecycle scope.
    factoryOf(::DownloadingErrorViewModel)
    factoryOf(::UpdatingErrorViewModel)
    factoryOf(::UpdatingProgressViewModel)
    factoryOf(::MapsUpdateAvailableViewModel)
}
