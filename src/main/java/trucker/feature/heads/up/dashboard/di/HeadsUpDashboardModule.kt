package trucker.feature.heads.up.dashboard.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import org.threeten.bp.ZonedDateTime
import trucker.feature.heads.up.dashboard.data.DistanceCalculator
import trucker.feature.heads.up.dashboard.data.ElapsedDistanceRepositoryImpl
import trucker.feature.heads.up.dashboard.data.ElapsedDurationRepositoryImpl
import trucker.feature.heads.up.dashboard.data.OrientationConverter
import trucker.feature.heads.up.dashboard.data.OrientationRepositoryImpl
import trucker.feature.heads.up.dashboard.domain.DashboardUseCase
import trucker.feature.heads.up.dashboard.domain.ElapsedDistanceRepository
import trucker.feature.heads.up.dashboard.domain.ElapsedDurationRepository
import trucker.feature.heads.up.dashboard.domain.OrientationRepository
import trucker.feature.heads.up.dashboard.presentation.DashboardViewModel
import trucker.feature.heads.up.dashboard.presentation.OrientationFormat
import trucker.library.coroutines.infrastructure.Scopes

/**
 * The heads-up dashboard (elapsed distance and time, compass orientation): written out from the
 * definitions the merged factory switch (di/HeadsUpFactoryOfDefault.kt, ids 9-19) builds, in place
 * of HeadsUpDashboardModuleKt.java, whose merged module lambda is lost. The repositories are
 * singles, since Start resets the same counters that ObserveDashboard reads.
 */
val headsUpDashboardModule = module {
    factoryOf(::OrientationConverter)
    factoryOf(::OrientationFormat)
    factoryOf(::DistanceCalculator)
    factoryOf(DashboardUseCase::ObserveDashboard)
    factoryOf(DashboardUseCase::ObserveOrientation)
    factoryOf(DashboardUseCase::LoadElapsedDistance)
    factoryOf(DashboardUseCase::LoadElapsedDuration)
    factoryOf(DashboardUseCase::Start)
    single { OrientationRepositoryImpl(get(), get()) } bind OrientationRepository::class
    single { ElapsedDistanceRepositoryImpl(get(), get(), Scopes()) } bind ElapsedDistanceRepository::class
    single { ElapsedDurationRepositoryImpl().apply { start = ZonedDateTime.now() } } bind ElapsedDurationRepository::class
    viewModelOf(::DashboardViewModel)
}
