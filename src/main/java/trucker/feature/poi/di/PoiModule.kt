package trucker.feature.poi.di

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.poi.presentation.PoiFormat

val poiModule = module {
    // factoryOf builds a new PoiFormat per injection; Koin must resolve all its constructor
    // parameters.
    factoryOf(::PoiFormat)
}
