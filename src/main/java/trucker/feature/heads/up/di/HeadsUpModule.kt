/*
 * Declares a Koin module for the heads-up feature. Use cases are registered with `factory`, so
 * each resolution yields a new object, while the three repositories are registered with `single`,
 * so one instance is shared across the container. Every dependency comes from `get()`, inferred
 * from the constructor parameter type. This means the `Start`, `Stop`, `LockLocation` and
 * `UnlockLocation` use cases all act on the one shared `HeadsUpRepository`.
 */
package trucker.feature.heads.up.di

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import trucker.feature.heads.up.presentation.HeadsUpViewModel
import trucker.feature.heads.up.data.HeadingRepositoryImpl
import trucker.feature.heads.up.data.HeadsUpCenterCoordinateRepositoryImpl
import trucker.feature.heads.up.data.HeadsUpRepositoryImpl
import trucker.feature.heads.up.domain.HeadingRepository
import trucker.feature.heads.up.domain.HeadsUpCenterCoordinateRepository
import trucker.feature.heads.up.domain.HeadsUpRepository
import trucker.feature.heads.up.domain.HeadsUpUseCase

val headsUpModule: Module = module {
    // A new `Start` is built per resolution. Named arguments tie each `get()` to its parameter, so
    // reordering the constructor does not silently swap dependencies.
    factory {
        HeadsUpUseCase.Start(
            loadSubscribe = get(),
            launchPaywall = get(),
            logAnalyticEvent = get(),
            observePermission = get(),
            lockScreenOn = get(),
            applyVoiceSettings = get(),
            clearPoiDetail = get(),
            establishPoiUpdates = get(),
            establishOrientationUpdates = get(),
            repository = get(),
            navigation = get()
        )
    }

    // Bound to the interface type, so consumers asking for `HeadsUpRepository` get this one
    // instance. `HeadsUpRepositoryImpl` itself is not registered as its own type here.
    single<HeadsUpRepository> { HeadsUpRepositoryImpl() }

    single<HeadsUpCenterCoordinateRepository> { HeadsUpCenterCoordinateRepositoryImpl() }
    // The heading repository is shared as well and receives its `LocationResource` from whatever
    // definition the container holds for that type.
    single<HeadingRepository> { HeadingRepositoryImpl(locationResource = get()) }

    factory {
        HeadsUpUseCase.ObserveLocationChanges(
            observePermission = get(),
            significantLocationChanges = get()
        )
    }

    // POI updates depend on the `ObserveLocationChanges` and `LocationSearchRadius` factories
    // declared next to it.
    factory { HeadsUpUseCase.EstablishPoiUpdates(
        observeLocationChanges = get(),
        clear = get(),
        requestPoi = get(),
        locationSearchRadius = get()
    ) }
    // Uses a positional `get()`, so its type comes from the single constructor parameter.
    factory { HeadsUpUseCase.LocationSearchRadius(get()) }

    factory {
        HeadsUpUseCase.ObserveOrientation(
            observePermission = get(),
            repository = get()
        )
    }

    // `ObserveOrientation` from the factory above feeds this, so each resolution also builds a
    // fresh orientation observer.
    factory {
        HeadsUpUseCase.EstablishOrientationUpdates(
            observeOrientation = get(),
            updateMapOutlook = get(),
            observeLock = get()
        )
    }

    factory {
        HeadsUpUseCase.LockLocation(
            lockLocation = get(),
            updateBatchMapOutlook = get(),
            repository = get()
        )
    }

    factory {
        HeadsUpUseCase.UnlockLocation(
            unlockLocation = get(),
            repository = get()
        )
    }

    factory {
        HeadsUpUseCase.OpenMapSettings(navigation = get())
    }

    factory { HeadsUpUseCase.StoreCenterCoordinate(repository = get()) }

    // Each `Stop` is fresh, but the repository it receives is the shared single.
    factory {
        HeadsUpUseCase.Stop(
            repository = get(),
            releaseScreenLock = get(),
            clearPoiDetail = get(),
            loadElapsedDistance = get(),
            loadElapsedDuration = get(),
            logAnalyticEvent = get(),
            updateBatchMapOutlook = get()
        )
    }

    // The screen's view model; each of its 30 arguments is resolved by its parameter type.
    viewModel {
        // The number of `get()` calls must match the constructor exactly. Adding or removing a
        // view model parameter means changing this count, or the module fails to compile.
        HeadsUpViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
