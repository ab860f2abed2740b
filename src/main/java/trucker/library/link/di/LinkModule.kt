package trucker.library.link.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.library.link.device.LinkControllerImpl
import trucker.library.link.domain.LinkController
import trucker.library.link.domain.LinkUseCase

/**
 * LinkControllerImpl is a singleton reachable as LinkController, and LinkUseCase.Open is a factory.
 * The activity queue and events, contact, Firebase auth and push, launch params and photo
 * definitions are the modules of their own packages (activityModule, contactModule, ...), which
 * the start loads beside this one; each type has one definition.
 */
val linkModule: Module = module {
        singleOf(::LinkControllerImpl) bind LinkController::class
        singleOf(LinkUseCase::Open)
}
