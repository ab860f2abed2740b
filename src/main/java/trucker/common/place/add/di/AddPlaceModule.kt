/*
 * Declares a Koin module that creates a new LoadSnapshot each time one is requested.
 */
package trucker.common.place.add.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.common.place.add.domain.AddPlaceUseCase.LoadSnapshot

val placeAddModule: Module = module {
    factoryOf(::LoadSnapshot)
}
