package trucker.common.permission.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.permission.device.PermissionControllerImpl
import trucker.common.permission.device.PermissionTransformer
import trucker.common.permission.domain.PermissionController
import trucker.common.permission.domain.PermissionUseCase

/**
 * One controller, reachable as PermissionController or PermissionControllerImpl, keeps the
 * pending requests; the transformer and the use cases are built per request.
 */
val permissionModule = module {
    singleOf(::PermissionControllerImpl) bind PermissionController::class
    factoryOf(::PermissionTransformer)
    factory { PermissionUseCase.Request(get()) }
    factory { PermissionUseCase.Check(get()) }
    factory { PermissionUseCase.ObserveUpdates(get()) }
}
