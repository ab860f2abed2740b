/*
 * Registers the notification definitions into whichever Koin module it is invoked on, so a module
 * block can apply it as a plain function. The singles live as long as the Koin container, while a
 * factory is rebuilt on every get.
 */
package trucker.common.notification.di

import androidx.core.app.NotificationManagerCompat
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.notification.device.NotificationControllerImpl
import trucker.common.notification.domain.NotificationController
import trucker.common.notification.domain.NotificationUseCase
import trucker.common.notification.presentation.NotificationFormat

/**
 * One shared notification controller, also reachable as NotificationController; the format and
 * the use cases are built per request.
 */
object NotificationModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        // Koin resolves the two get() arguments by the constructor's parameter types when the
        // controller is first requested.
        single { NotificationControllerImpl(androidContext(), get(), get()) } bind NotificationController::class
        single { NotificationManagerCompat.from(androidContext()) }
        factory { NotificationFormat() }
        factory { NotificationUseCase.CheckNotificationPermission(get()) }
        factory { NotificationUseCase.ShowPush(get()) }
        // The block's last expression would otherwise be the factory definition, and invoke must
        // return Unit to match the (Module) -> Unit type.
        Unit
    }
}
