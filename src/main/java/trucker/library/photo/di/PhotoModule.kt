/*
 * Registers the photo feature with Koin: one shared PhotoSelectionControllerImpl, which code
 * asking for PhotoSelectionController also receives, and a new instance of each of the four photo
 * use cases on every request.
 */
package trucker.library.photo.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.library.photo.device.PhotoSelectionControllerImpl
import trucker.library.photo.domain.PhotoSelectionController
import trucker.library.photo.domain.PhotoUseCase

val photoModule = module {
    singleOf(::PhotoSelectionControllerImpl) bind PhotoSelectionController::class
    factoryOf(PhotoUseCase::CheckHasCamera)
    factoryOf(PhotoUseCase::Camera)
    factoryOf(PhotoUseCase::Gallery)
    factoryOf(PhotoUseCase::ObserveSelection)
}
