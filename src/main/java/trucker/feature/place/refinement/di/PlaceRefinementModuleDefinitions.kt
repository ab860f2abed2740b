/*
 * Applies the place refinement definitions to a given Koin module: one shared street view
 * coordinate repository, use cases built fresh on each resolution, and three screen models.
 */
package trucker.feature.place.refinement.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import trucker.feature.place.refinement.data.StreetViewCoordinateRepositoryImpl
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase
import trucker.feature.place.refinement.domain.StreetViewCoordinateRepository
import trucker.feature.place.refinement.presentation.PlaceRefinementViewModel
import trucker.feature.place.refinement.presentation.PlaceStreetViewViewModel
import trucker.feature.place.refinement.presentation.TruckEntranceHelpViewModel

/**
 * The definitions of the place refinement module: the street view coordinate, the refinement use
 * cases and the view models of the refinement, street view and truck entrance help screens.
 */
object PlaceRefinementModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        // bind makes requests for StreetViewCoordinateRepository return this same single instance.
        singleOf(::StreetViewCoordinateRepositoryImpl) { bind<StreetViewCoordinateRepository>() }
        factoryOf(PlaceRefinementUseCase::ObserveStreetViewCoordinate)
        factoryOf(PlaceRefinementUseCase::ShowStreetView)
        factoryOf(PlaceRefinementUseCase::CloseStreetView)
        factoryOf(PlaceRefinementUseCase::GoToTruckEntrance)
        factoryOf(PlaceRefinementUseCase::GoToAddress)
        factoryOf(PlaceRefinementUseCase::GoBack)
        factoryOf(PlaceRefinementUseCase::UpdateTruckEntrance)
        // These are plain factories: each resolution constructs a new instance, and none is kept
        // in a ViewModelStore.
        factoryOf(::PlaceRefinementViewModel)
        factoryOf(::PlaceStreetViewViewModel)
        factoryOf(::TruckEntranceHelpViewModel)
        // Makes invoke return Unit instead of the last definition.
        Unit
    }
}
