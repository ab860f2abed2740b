/*
 * Applies the POI detail sheet's definitions to a given Koin module: one progress repository, use
 * cases built per resolution and a view model built by hand.
 */
package trucker.feature.poi.details.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import trucker.feature.poi.details.data.AddWaypointRepositoryImpl
import trucker.feature.poi.details.domain.AddWaypointRepository
import trucker.feature.poi.details.domain.AddWaypointUseCase
import trucker.feature.poi.details.domain.PoiDetailsUseCase
import trucker.feature.poi.details.presentation.PoiDetailsViewModel

/**
 * The POI detail sheet: one add-stop progress shared by every sheet, the sheet's use cases and its
 * view model, whose 31 dependencies are resolved by type in constructor order.
 */
object PoiDetailsModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        // AddWaypointUseCase casts its repository to AddWaypointRepositoryImpl, so binding this
        // single instance keeps the cast valid and lets Observe, StartCalculation and
        // StopCalculation share one values flow.
        single { AddWaypointRepositoryImpl() } bind AddWaypointRepository::class
        factoryOf(AddWaypointUseCase::Observe)
        factoryOf(AddWaypointUseCase::StartCalculation)
        factoryOf(AddWaypointUseCase::StopCalculation)
        factoryOf(PoiDetailsUseCase::ShowAmenities)
        factoryOf(PoiDetailsUseCase::AddWaypointToRoute)
        factoryOf(PoiDetailsUseCase::NavigateTo)
        factoryOf(PoiDetailsUseCase::GoToPoiReview)
        factoryOf(PoiDetailsUseCase::GoToAllReviews)
        // Adding or removing a constructor parameter of PoiDetailsViewModel requires changing this
        // get() count to match.
        viewModel { PoiDetailsViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        // Keeps the block's value Unit.
        Unit
    }
}
