/*
 * Registers the guidance alert feature's repositories, use cases, converters, icon formatter and
 * three view models with Koin. Koin builds each constructor reference by resolving every parameter
 * from the container, so each argument type must be registered here, in the included module, or in
 * another loaded module. Repositories are singletons bound to their domain interfaces, so every
 * consumer that asks for an interface shares one instance and any state it holds. Use cases and
 * converters are factories, built fresh on each lookup.
 */
package trucker.feature.guidance.alert.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.guidance.alert.data.BorderCrossingConverter
import trucker.feature.guidance.alert.data.DangerZoneConverter
import trucker.feature.guidance.alert.data.EnvironmentalZoneConverter
import trucker.feature.guidance.alert.data.IgnoredApproachingWaypointRepositoryImpl
import trucker.feature.guidance.alert.data.RailwayCrossingConverter
import trucker.feature.guidance.alert.data.RouteWarningRepositoryImpl
import trucker.feature.guidance.alert.data.SafetySpotConverter
import trucker.feature.guidance.alert.data.SchoolZoneConverter
import trucker.feature.guidance.alert.data.TollStopConverter
import trucker.feature.guidance.alert.data.TruckRestrictionConverter
import trucker.feature.guidance.alert.data.UserReportClosedRepositoryImpl
import trucker.feature.guidance.alert.data.WeighStationRepositoryImpl
import trucker.feature.guidance.alert.data.WeighStationScanModeRepositoryImpl
import trucker.feature.guidance.alert.domain.ApproachingWaypointUseCase
import trucker.feature.guidance.alert.domain.GuidanceAlertUseCase
import trucker.feature.guidance.alert.domain.IgnoredApproachingWaypointRepository
import trucker.feature.guidance.alert.domain.RouteWarningRepository
import trucker.feature.guidance.alert.domain.RouteWarningUseCase
import trucker.feature.guidance.alert.domain.UserReportClosedRepository
import trucker.feature.guidance.alert.domain.UserReportUseCase
import trucker.feature.guidance.alert.domain.WeighStationRepository
import trucker.feature.guidance.alert.domain.WeighStationScanModeRepository
import trucker.feature.guidance.alert.presentation.GuidanceAlertViewModel
import trucker.feature.guidance.alert.presentation.GuidanceSkipWaypointViewModel
import trucker.feature.guidance.alert.presentation.GuidanceWarningIconFormat
import trucker.feature.guidance.alert.presentation.RouteWarningViewModel
import trucker.feature.guidance.dashboard.domain.DashboardUseCase

/**
 * includes merges the definitions of guidanceAlertWarningModule into this one, so loading this
 * module alone also brings those in.
 */
val guidanceAlertModule = module {
    includes(guidanceAlertWarningModule)
    // bind adds the interface as an extra lookup type for the same single instance, so asking for
    // either the Impl class or WeighStationRepository returns the same object.
    singleOf(::WeighStationRepositoryImpl) { bind<WeighStationRepository>() }
    factoryOf(UserReportUseCase::Observe)
    factoryOf(UserReportUseCase::ObserveRoutingQualityCreated)
    factoryOf(::BorderCrossingConverter)
    factoryOf(UserReportUseCase::ObserveWeighStationStatusReported)
    factoryOf(UserReportUseCase::ObserveParkingStatusReported)
    factoryOf(UserReportUseCase::ObserveClosed)
    factoryOf(UserReportUseCase::Close)


    // Factories hold no shared state of their own; two injections of the same use case are
    // separate objects.
    factoryOf(GuidanceAlertUseCase::Observe)
    factoryOf(ApproachingWaypointUseCase::Observe)
    factoryOf(ApproachingWaypointUseCase::Ignore)

    factoryOf(RouteWarningUseCase::Observe)
    factoryOf(::DangerZoneConverter)
    factoryOf(::EnvironmentalZoneConverter)
    factoryOf(::RailwayCrossingConverter)
    factoryOf(::SafetySpotConverter)
    factoryOf(::SchoolZoneConverter)
    factoryOf(::TollStopConverter)
    factoryOf(::TruckRestrictionConverter)

    factoryOf(::GuidanceWarningIconFormat)

    singleOf(::WeighStationScanModeRepositoryImpl) { bind<WeighStationScanModeRepository>() }
    singleOf(::RouteWarningRepositoryImpl) { bind<RouteWarningRepository>() }
    singleOf(::UserReportClosedRepositoryImpl) { bind<UserReportClosedRepository>() }
    singleOf(::IgnoredApproachingWaypointRepositoryImpl) {
        bind<IgnoredApproachingWaypointRepository>()
    }

    // viewModelOf ties each instance to its ViewModelStoreOwner, so it survives configuration
    // changes and its dependencies are resolved only when it is first created.
    viewModelOf(::GuidanceAlertViewModel)
    viewModelOf(::RouteWarningViewModel)
    viewModelOf(::GuidanceSkipWaypointViewModel)

    // These dashboard use cases come from another feature package but are registered here as
    // factories, so they resolve wherever this module is loaded.
    factoryOf(DashboardUseCase::LoadDestination)
    factoryOf(DashboardUseCase::Observe)
    factoryOf(DashboardUseCase::ObserveShowNextWaypoint)
}
