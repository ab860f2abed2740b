package trucker.feature.force.update.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import trucker.feature.favorite.list.data.FavoriteFilterRepositoryImpl
import trucker.feature.favorite.list.data.SelectedFavoriteRepositoryImpl
import trucker.feature.favorite.list.domain.FavoriteFilterRepository
import trucker.feature.favorite.list.domain.FavoriteListUseCase
import trucker.feature.favorite.list.domain.SelectedFavoriteRepository
import trucker.feature.favorite.list.domain.SelectedFavoriteUseCase
import trucker.feature.favorite.list.presentation.FavoriteListViewModel
import trucker.feature.favorite.list.presentation.FavoriteRemoveWarningViewModel
import trucker.feature.force.update.device.UpdateControllerImpl
import trucker.feature.force.update.domain.UpdateController
import trucker.feature.force.update.domain.UpdateUseCase
import trucker.feature.force.update.presentation.AppUpdateAvailableViewModel
import trucker.feature.guidance.alert.domain.ApproachingWeighStationUseCase
import trucker.feature.guidance.alert.domain.SignificantTtaChangeUseCase
import trucker.feature.guidance.alert.presentation.GuidanceWarningDescriptionFormat
import trucker.feature.guidance.alert.presentation.GuidanceWarningNameFormat

val forceUpdateModule: Module = module {
    // Declared as single, so every consumer shares one UpdateController for the life of the Koin
    // context. Each get() resolves by the constructor's parameter type, and a type with no
    // definition in any loaded module fails when this is first resolved.
    single<UpdateController> {
        UpdateControllerImpl(get(), get(), get())
    }

    // Use cases are factories, so every injection builds a new instance and none of them shares
    // state through this module.
    factory {
        UpdateUseCase.ObserveUpdateStatus(get())
    }

    factory {
        UpdateUseCase.CheckUpdateAvailable(get(), get(), get())
    }

    factory {
        UpdateUseCase.Update(get())
    }

    factory {
        UpdateUseCase.StaleVersion(get(), get())
    }

    factory {
        UpdateUseCase.SkipUpdates(get())
    }

    factory {
        UpdateUseCase.ShowUpdateAvailable(get())
    }

    // Koin keeps this instance in the owner's ViewModelStore, so it survives configuration
    // changes. Named arguments bind each get() to the matching parameter.
    viewModel {
        AppUpdateAvailableViewModel(
            updateUseCase = get(),
            appUseCase = get(),
            updateStatuses = get(),
        )
    }

    // The favorite-list definitions are declared in this module, so they resolve only when
    // forceUpdateModule is loaded. As a factory, each consumer gets its own
    // SelectedFavoriteRepositoryImpl, and any state held in it is not shared.
    factory<SelectedFavoriteRepository> {
        SelectedFavoriteRepositoryImpl()
    }

    factory<FavoriteFilterRepository> {
        FavoriteFilterRepositoryImpl()
    }

    factory {
        FavoriteListUseCase.Add(get())
    }

    factory {
        FavoriteListUseCase.RefineSelected(
            selectedFavorites = get(),
            selectedUseCase = get(),
            placeUseCase = get(),
        )
    }

    factory {
        FavoriteListUseCase.CreateWaypointFromSelected(get(), get(), get(), get())
    }

    factory {
        FavoriteListUseCase.NavigateToSelected(
            switchRouteUseCase = get(),
            selectedUseCase = get(),
            routeUseCase = get(),
        )
    }

    factory {
        FavoriteListUseCase.ShowSelectedDetail(
            selectedFavorites = get(),
            detailNavigation = get(),
            selectedUseCase = get(),
            listNavigation = get(),
        )
    }

    factory {
        FavoriteListUseCase.CloseConfirmRemove(get())
    }

    factory {
        FavoriteListUseCase.Close(
            selectedUseCase = get(),
            navigation = get(),
            definitionModeUseCase = get(),
        )
    }

    factory {
        SelectedFavoriteUseCase.Select(get())
    }

    factory {
        SelectedFavoriteUseCase.Clear(get())
    }

    factory {
        SelectedFavoriteUseCase.Observe(get())
    }

    viewModel {
        FavoriteListViewModel(
            selectFavoriteUseCase = get(),
            selectedFavoriteUseCase = get(),
            addFavoriteUseCase = get(),
            selectedNav = get(),
            refineSelected = get(),
            showSelectedDetail = get(),
            updateQueryUseCase = get(),
            updateSortTypeUseCase = get(),
            resetFiltersUseCase = get(),
            deleteWarning = get(),
            createWaypointFromSelected = get(),
            closeUseCase = get(),
            hideKeyboard = get(),
            loadDevMode = get(),
            observeFavorites = get(),
            observeFavoriteFilters = get(),
            observeSelectedFavorites = get(),
            observeDefinitionMode = get(),
            observeLocation = get(),
            requestAddress = get(),
        )
    }

    viewModel {
        FavoriteRemoveWarningViewModel(
            confirmRemove = get(),
            closeConfirmRemove = get(),
        )
    }

    // The formats are singles, so every consumer of a type receives the same instance.
    single<GuidanceWarningNameFormat> {
        GuidanceWarningNameFormat(hazMatFormat = get())
    }

    single<GuidanceWarningDescriptionFormat> {
        GuidanceWarningDescriptionFormat(
            dimensionStateFormat = get(),
            weightStateFormat = get(),
            hazMatFormat = get(),
            resourceFormat = get(),
        )
    }

    // These weigh-station use cases are singles, so anything held inside one is shared by all
    // consumers and lasts as long as the Koin context.
    single {
        ApproachingWeighStationUseCase.Observe(get(), get(), get())
    }

    single {
        ApproachingWeighStationUseCase.ObserveForMode(
            locationUseCase = get(),
            scanModeRepository = get(),
            useCase = get(),
        )
    }

    single {
        ApproachingWeighStationUseCase.AlertForLocation(get(), get(), get())
    }

    single {
        ApproachingWeighStationUseCase.ObserveForStatusUpdate(get())
    }

    single {
        ApproachingWeighStationUseCase.Ignore(get())
    }

    single {
        SignificantTtaChangeUseCase.Observe(get())
    }
}
