/*
 * Registers the POI presentation formatters as Koin factories, so each injection gets a new
 * instance, and binds the POI overview view model through Koin's view-model scope.
 */
package trucker.feature.poi.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.poi.presentation.PoiIconBackgroundFormat
import trucker.feature.poi.presentation.PoiOverviewViewModel
import trucker.feature.poi.presentation.PoiPriceBackgroundFormat

val poiModule = module {
    factoryOf(::PoiFormat)
    factoryOf(::PoiIconBackgroundFormat)
    factoryOf(::PoiPriceBackgroundFormat)
    viewModelOf(::PoiOverviewViewModel)
}
