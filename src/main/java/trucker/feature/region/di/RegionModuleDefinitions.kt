package trucker.feature.region.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import trucker.feature.region.presentation.UnitSettingsViewModel

/** The definitions of the region module: the unit settings screen's view model. */
object RegionModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.factoryOf(::UnitSettingsViewModel)
    }
}
