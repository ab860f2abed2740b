package trucker.feature.discover.filter.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import trucker.feature.discover.filter.presentation.PoiFilterViewModel

/** The POI filter under the Explore search bar: a new view model per screen. */
object DiscoverFilterModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        viewModelOf(::PoiFilterViewModel)
        Unit
    }
}
