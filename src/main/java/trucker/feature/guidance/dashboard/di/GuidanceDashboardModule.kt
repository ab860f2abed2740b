/*
 * Koin bindings for the guidance dashboard. The two repositories are singletons exposed under
 * their domain interfaces. The use cases and DashboardViewModel are factories, built fresh on
 * every request, with each constructor parameter resolved by type.
 */
package trucker.feature.guidance.dashboard.di

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.guidance.dashboard.presentation.DashboardViewModel
import trucker.feature.guidance.dashboard.data.GuidanceMenuActionRepositoryImpl
import trucker.feature.guidance.dashboard.domain.DashboardPanelRepository
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.feature.guidance.dashboard.here.DashboardPanelRepositoryImpl
import trucker.feature.guidance.dashboard.domain.GuidanceMenuActionRepository
import trucker.feature.guidance.dashboard.domain.GuidanceMenuActionUseCase

/**
 * The guidance menu (bottom sheet): its actions and the ETA panel. DashboardViewModel joins it once it
 * compiles.
 */
val guidanceDashboardModule = module {
    // The bind makes this one instance injectable as GuidanceMenuActionRepository, the type that
    // Observe and Store take, so both of them work on the same repository.
    single { GuidanceMenuActionRepositoryImpl() } bind GuidanceMenuActionRepository::class
    single { DashboardPanelRepositoryImpl(get(), get(), get()) } bind DashboardPanelRepository::class
    factoryOf(GuidanceMenuActionUseCase::Observe)
    factoryOf(GuidanceMenuActionUseCase::Store)
    factoryOf(DashboardUseCase::ObserveShowNextWaypoint)
    factoryOf(DashboardUseCase::Observe)
    factoryOf(DashboardUseCase::LoadDestination)
    factoryOf(::DashboardViewModel)
}
