/*
 * Registers the HUD settings repositories and use cases with Koin. Most definitions build their
 * class inline, passing one constructor argument that Koin resolves by type. Three repositories
 * and two use cases instead come from HudCommonFactory, which is chosen by a numeric id and cast
 * to the needed definition type through built. Nothing is created when the module loads; each
 * instance appears only when it is first requested.
 */
package trucker.common.hud.di

import org.koin.core.definition.Definition
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.hud.data.FuelBrandsRepositoryImpl
import trucker.common.hud.data.HudSettingsRepositoryImpl
import trucker.common.hud.data.ShowSteepElevationRepositoryImpl
import trucker.common.hud.data.ShowWeatherAlertsRepositoryImpl
import trucker.common.hud.domain.FuelBrandsRepository
import trucker.common.hud.domain.HudSettingsRepository
import trucker.common.hud.domain.HudUseCase
import trucker.common.hud.domain.ShowSteepElevationRepository
import trucker.common.hud.domain.ShowWeatherAlertsRepository
import trucker.common.hud.data.FarFromRouteRepositoryImpl
import trucker.common.hud.data.ShowFuelStationsRepositoryImpl
import trucker.common.hud.data.ShowHudRepositoryImpl
import trucker.common.hud.data.ShowKwikRepositoryImpl
import trucker.common.hud.data.ShowLovesRepositoryImpl
import trucker.common.hud.data.ShowOnMapRepositoryImpl
import trucker.common.hud.data.ShowPetroRepositoryImpl
import trucker.common.hud.data.ShowPilotRepositoryImpl
import trucker.common.hud.data.ShowTruckStopsRepositoryImpl
import trucker.common.hud.data.ShowWeighStationRepositoryImpl
import trucker.common.hud.domain.FarFromRouteRepository
import trucker.common.hud.domain.ShowFuelStationsRepository
import trucker.common.hud.domain.ShowHudRepository
import trucker.common.hud.domain.ShowKwikRepository
import trucker.common.hud.domain.ShowLovesRepository
import trucker.common.hud.domain.ShowOnMapRepository
import trucker.common.hud.domain.ShowPetroRepository
import trucker.common.hud.domain.ShowPilotRepository
import trucker.common.hud.domain.ShowTruckStopsRepository
import trucker.common.hud.domain.ShowWeighStationRepository

/**
 * The cast checks nothing at runtime because T is erased, so each classId must make
 * HudCommonFactory yield a T; a mismatch shows up only where the resolved instance is used as that
 * type.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> built(classId: Int) = HudCommonFactory(classId) as Definition<T>

/**
 * Every repository is a single, so each interface type resolves to one shared instance, built
 * lazily on first request; the use cases are factories. The repositories above the blank line are
 * registered only under their interface, so asking Koin for such an Impl class directly fails.
 */
val hudCommonModule = module {

    // get() looks up the constructor argument by its type in the loaded modules; if no definition
    // matches, resolution fails when this single is first requested, not at startup.
    single<FarFromRouteRepository> {
        FarFromRouteRepositoryImpl(get())
    }

    single<ShowHudRepository> {
        ShowHudRepositoryImpl(get())
    }

    single<ShowFuelStationsRepository> {
        ShowFuelStationsRepositoryImpl(get())
    }

    single<ShowTruckStopsRepository> {
        ShowTruckStopsRepositoryImpl(get())
    }

    single<ShowWeighStationRepository> {
        ShowWeighStationRepositoryImpl(get())
    }

    single<ShowOnMapRepository> {
        ShowOnMapRepositoryImpl(get())
    }
    single<ShowPilotRepository> {
        ShowPilotRepositoryImpl(get())
    }
    single<ShowLovesRepository> {
        ShowLovesRepositoryImpl(get())
    }
    single<ShowPetroRepository> {
        ShowPetroRepositoryImpl(get())
    }
    single<ShowKwikRepository> {
        ShowKwikRepositoryImpl(get())
    }

    // bind adds the interface as a second type for the same single, so both
    // ShowSteepElevationRepositoryImpl and ShowSteepElevationRepository resolve to one instance;
    // the next two lines follow the same pattern.
    single(definition = built<ShowSteepElevationRepositoryImpl>(27)) bind ShowSteepElevationRepository::class
    single(definition = built<ShowWeatherAlertsRepositoryImpl>(28)) bind ShowWeatherAlertsRepository::class
    single(definition = built<FuelBrandsRepositoryImpl>(29)) bind FuelBrandsRepository::class
    single<HudSettingsRepository> { HudSettingsRepositoryImpl(get()) }

    // factory builds a new use case on every request, while any singles those use cases resolve
    // stay shared across all of them.
    factory(definition = built<HudUseCase.UpdateSettings>(0))
    factory(definition = built<HudUseCase.ObserveSettings>(26))
    factory { HudUseCase.LoadSettings(get()) }
    factory { HudUseCase.StoreSettings(get()) }
}
