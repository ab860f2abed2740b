package trucker.common.custom.tabs.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.custom.tabs.device.CustomTabsControllerImpl
import trucker.common.custom.tabs.domain.CustomTabsController
import trucker.common.custom.tabs.domain.CustomTabsUseCase

/**
 * A single controller, reachable through its interface or its own class, shared by every OpenUrl,
 * which is created per request.
 */
val customTabsModule = module {
    singleOf(::CustomTabsControllerImpl) bind CustomTabsController::class
    factoryOf(CustomTabsUseCase::OpenUrl)
}
