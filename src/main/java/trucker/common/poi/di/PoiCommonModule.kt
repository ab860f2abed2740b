/*
 * Registers a Koin module that binds POI, place-refinement, profile and POI-update repositories,
 * use cases and formatters. Constructor arguments are resolved by type through get() only when a
 * definition is first requested, so declaration order here does not matter. Any type asked for
 * with get() must be bound in some loaded module, or resolution fails at runtime.
 */
package trucker.common.poi.di

import org.koin.dsl.module
import trucker.common.poi.data.PoiRepositoryImpl
import trucker.common.poi.domain.PoiRepository
import trucker.common.poi.domain.PoiUseCase
import trucker.common.poi.presentation.PoiBrandIconFormat
import trucker.common.poi.presentation.PoiBrandNameFormat
import trucker.common.poi.presentation.PoiCategoryIconFormat
import trucker.common.poi.presentation.PoiCategoryNameFormat
import trucker.common.poi.presentation.PoiIconFormat
import trucker.common.poi.presentation.PoiOpenStatusFormat

val poiCommonModule = module {
    // single keeps one PoiRepositoryImpl per Koin container, so every POI use case below receives
    // the same instance.
    single<PoiRepository> {
        PoiRepositoryImpl(get(), get())
    }

    // factory builds a new formatter on each injection, so no instance is shared between
    // consumers.
    factory<PoiOpenStatusFormat> {
        trucker.common.poi.presentation.PoiOpenStatusFormat()
    }

    factory { PoiUseCase.Observe(get()) }
    factory { PoiUseCase.Clear(get()) }
    factory { PoiUseCase.Request(get()) }
    factory {
        // The parameter names only label the arguments; Koin still resolves each get() by the
        // parameter's type.
        PoiUseCase.Select(
            requestDetail = get(),
            storeDetail = get(),
            logAnalyticEvent = get()
        )
    }

    factory<PoiIconFormat> {
        PoiIconFormat(get(), get())
    }

    factory<PoiBrandIconFormat> {
        PoiBrandIconFormat()
    }

    factory<PoiBrandNameFormat> {
        PoiBrandNameFormat()
    }

    factory<PoiCategoryIconFormat> {
        PoiCategoryIconFormat()
    }

    factory<PoiCategoryNameFormat> {
        PoiCategoryNameFormat()
    }

    factory {
        trucker.common.place.refinement.domain.PlaceUseCase.Refine(
            hideKeyboard = get(),
            navigation = get(),
            storePlaceRefinementSource = get()
        )
    }

    factory {
        // Refine is itself a factory, so each RefineWithCoordinate gets its own newly built
        // Refine.
        trucker.common.place.refinement.domain.PlaceUseCase.RefineWithCoordinate(
            refine = get(),
            observeCloseAction = get()
        )
    }

    // Singles, so the source stored when refinement opens is the one the refinement screen loads.
    single<trucker.common.place.refinement.domain.PlaceRefinementSourceRepository> {
        trucker.common.place.refinement.data.PlaceRefinementSourceRepositoryImpl()
    }

    // Also single, so close actions written through the Store use case reach the Observe use case
    // on the same instance.
    single<trucker.common.place.refinement.domain.PlaceRefinementCloseActionRepository> {
        trucker.common.place.refinement.data.PlaceRefinementCloseActionRepositoryImpl()
    }

    factory {
        trucker.common.place.refinement.domain.PlaceRefinementSourceUseCase.Store(get())
    }

    factory {
        trucker.common.place.refinement.domain.PlaceRefinementSourceUseCase.Load(get())
    }

    factory {
        trucker.common.place.refinement.domain.PlaceRefinementCloseActionUseCase.Store(get())
    }

    factory {
        trucker.common.place.refinement.domain.PlaceRefinementCloseActionUseCase.Observe(get())
    }

    // Each profile use case gets a new instance, with its one constructor argument resolved by
    // type.
    factory { trucker.common.profile.domain.ProfileUseCase.UpdateExperience(get()) }
    factory { trucker.common.profile.domain.ProfileUseCase.UpdateEndorsement(get()) }
    factory { trucker.common.profile.domain.ProfileUseCase.UpdateEquipment(get()) }
    factory { trucker.common.profile.domain.ProfileUseCase.UpdateLicense(get()) }
    factory { trucker.common.profile.domain.ProfileUseCase.ShowDriverType(get()) }
    factory { trucker.common.profile.domain.ProfileUseCase.ShowLicenses(get()) }

    factory {
        trucker.common.profile.domain.DriverProfileUseCase.GoToProfile(get())
    }
    factory {
        trucker.common.profile.domain.DriverProfileUseCase.GoToDriverProfile(get())
    }
    factory {
        trucker.common.profile.domain.DriverProfileUseCase.GoBack(get())
    }

    // Unlike the other repositories here, this is a factory, so each EnableUpdates gets its own
    // PoiUpdateRepositoryImpl.
    factory<trucker.common.poi.update.domain.PoiUpdateRepository> {
        trucker.common.poi.update.data.PoiUpdateRepositoryImpl(get())
    }

    factory {
        trucker.common.poi.update.domain.PoiUpdateUseCase.EnableUpdates(get())
    }
}
