/*
 * Adds the restriction feature's Koin definitions to whatever module is passed to invoke.
 */
package trucker.feature.restriction.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import trucker.feature.restriction.data.HazardousMaterialRestrictionConverter
import trucker.feature.restriction.data.RestrictionConverter
import trucker.feature.restriction.data.RestrictionRepositoryImpl
import trucker.feature.restriction.data.SpecificRestrictionConverter
import trucker.feature.restriction.domain.RestrictionRepository
import trucker.feature.restriction.domain.RestrictionUseCase

/**
 * The restrictions picked on the map: one shared repository with its converters, and the use
 * cases of the map content sheet.
 */
object RestrictionModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        // singleOf gives one shared RestrictionRepositoryImpl bound as RestrictionRepository, so
        // Clear and Observe see the same list.
        singleOf(::RestrictionRepositoryImpl) { bind<RestrictionRepository>() }
        // factoryOf builds a new instance on every injection.
        factoryOf(::RestrictionConverter)
        factoryOf(::SpecificRestrictionConverter)
        factoryOf(::HazardousMaterialRestrictionConverter)
        factoryOf(RestrictionUseCase::Clear)
        factoryOf(RestrictionUseCase::Observe)
        // with returns its block's last value, so Unit keeps the return type that (Module) -> Unit
        // requires.
        Unit
    }
}
