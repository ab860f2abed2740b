/*
 * Registers the guidance feature with Koin, mostly through built, which wraps HudCommonFactory
 * under a numeric id, while three use cases call their constructors directly with get(). Koin runs
 * a definition only when its type is first requested, so a wrong id or an unregistered dependency
 * shows up at that get rather than when the module loads. Ids 1 to 25 each appear once here.
 */
package trucker.common.guidance.di

import org.koin.core.definition.Definition
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.guidance.data.ETADisplayRepositoryImpl
import trucker.common.guidance.data.GuidanceActiveRepositoryImpl
import trucker.common.guidance.data.GuidanceRemainUpcomingPoiRepositoryImpl
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.data.GuidanceServiceRepositoryImpl
import trucker.common.guidance.data.GuidanceTiltPresetRepositoryImpl
import trucker.common.guidance.data.SwitchRouteActionRepositoryImpl
import trucker.common.guidance.data.TrafficOnRouteConverter
import trucker.common.guidance.data.TrafficOnRouteRepositoryImpl
import trucker.common.guidance.data.TruckSpecTrackingConverter
import trucker.common.guidance.data.WeighStationChimeRepositoryImpl
import trucker.common.guidance.domain.DashboardNextWaypointUseCase
import trucker.common.guidance.domain.ETADisplayRepository
import trucker.common.guidance.domain.GuidanceActiveRepository
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.domain.GuidanceRemainUpcomingPoiRepository
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.domain.GuidanceServiceRepository
import trucker.common.guidance.domain.GuidanceTiltPresetRepository
import trucker.common.guidance.domain.GuidanceTiltPresetUseCase
import trucker.common.guidance.domain.RemainingDistanceRepository
import trucker.common.guidance.domain.RemainingRepository
import trucker.common.guidance.domain.SwitchRouteActionRepository
import trucker.common.guidance.domain.SwitchRouteUseCase
import trucker.common.guidance.domain.TrafficOnRouteRepository
import trucker.common.guidance.domain.WeighStationChimeRepository
import trucker.common.guidance.domain.WeighStationChimeUseCase
import trucker.common.guidance.here.RemainingDistanceRepositoryImpl
import trucker.common.guidance.here.RemainingRepositoryImpl
import trucker.common.guidance.here.RouteProgressRepository
import trucker.common.guidance.presentation.GuidanceNotificationViewModel
import trucker.common.guidance.presentation.SwitchRouteWarningViewModel
import trucker.common.guidance.system.GuidanceNotificationFormat
import trucker.common.hud.di.HudCommonFactory

/**
 * The cast checks only that the object is a Definition: T is erased at run time, so an id that
 * builds some other class passes here and fails with ClassCastException where the resolved value
 * is first used as T.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> built(classId: Int) = HudCommonFactory(classId) as Definition<T>

/**
 * The guidance state: repositories are singles bound to their interfaces, so every use case shares
 * them; use cases, converters and the notification view model are factories. Each is built by the
 * branch of HudCommonFactory with its id.
 */
val guidanceCommonModule = module {
    // Bound to no interface, so it resolves only by its own type.
    single(definition = built<RouteProgressRepository>(16))
    // bind adds the interface as a second key for the same single, so asking for
    // ETADisplayRepository or ETADisplayRepositoryImpl gives one instance.
    single(definition = built<ETADisplayRepositoryImpl>(17)) bind ETADisplayRepository::class
    single(definition = built<GuidanceRepositoryImpl>(18)) bind GuidanceRepository::class
    single(definition = built<TrafficOnRouteRepositoryImpl>(19)) bind TrafficOnRouteRepository::class
    // GuidanceActiveUseCase casts this interface to GuidanceActiveRepositoryImpl, so binding
    // another implementation would make its Check, Observe and Store throw.
    single(definition = built<GuidanceActiveRepositoryImpl>(20)) bind GuidanceActiveRepository::class
    single(definition = built<GuidanceServiceRepositoryImpl>(21)) bind GuidanceServiceRepository::class
    single(definition = built<GuidanceRemainUpcomingPoiRepositoryImpl>(22)) bind GuidanceRemainUpcomingPoiRepository::class
    single(definition = built<GuidanceTiltPresetRepositoryImpl>(23)) bind GuidanceTiltPresetRepository::class
    single(definition = built<SwitchRouteActionRepositoryImpl>(24)) bind SwitchRouteActionRepository::class
    // Ids are keys, not an order: 13 to 15 sit after 24 without changing how anything resolves.
    single(definition = built<WeighStationChimeRepositoryImpl>(13)) bind WeighStationChimeRepository::class
    single(definition = built<RemainingRepositoryImpl>(14)) bind RemainingRepository::class
    single(definition = built<RemainingDistanceRepositoryImpl>(15)) bind RemainingDistanceRepository::class

    factory(definition = built<SwitchRouteUseCase.CloseWarning>(1))
    // Koin fills each get() from the constructor's parameter type, so all three must be registered
    // in a loaded module before this factory is first used.
    factory { SwitchRouteUseCase.ContinueWithCheck(get(), get(), get()) }
    factory { SwitchRouteUseCase.ConfirmWarning(get()) }
    factory(definition = built<GuidanceNotificationFormat>(2))
    factory(definition = built<GuidanceNotificationViewModel>(3))
    factory(definition = built<TruckSpecTrackingConverter>(4))
    factory(definition = built<TrafficOnRouteConverter>(5))
    factory(definition = built<DashboardNextWaypointUseCase.Load>(6))
    // Each get makes a new use case, but Check, Observe and Store all work on the one
    // HereSDKManager flow, so none holds state of its own.
    factory(definition = built<GuidanceActiveUseCase.Observe>(7))
    factory(definition = built<GuidanceActiveUseCase.Check>(8))
    factory(definition = built<GuidanceActiveUseCase.Store>(9))
    factory(definition = built<GuidanceTiltPresetUseCase.Observe>(10))
    factory(definition = built<GuidanceTiltPresetUseCase.Store>(11))
    factory(definition = built<WeighStationChimeUseCase.Observe>(12))
    factory { WeighStationChimeUseCase.Store(get()) }
    // Obtained through the Android ViewModel store, so its owner keeps one instance across
    // configuration changes, unlike GuidanceNotificationViewModel above, which is new on each get.
    viewModel(definition = built<SwitchRouteWarningViewModel>(25))
}
