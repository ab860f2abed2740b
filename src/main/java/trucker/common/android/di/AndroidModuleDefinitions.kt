/*
 * Registers the Android device controllers, and the use cases built on them, with Koin. Each
 * controller is one shared instance reachable under its interface, and every use case asks Koin
 * for that interface. So all use cases of a kind act on the same controller and its state. Use
 * cases are created anew on each request and hold nothing but that controller.
 */
package trucker.common.android.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.android.device.AppControllerImpl
import trucker.common.android.device.KeyboardControllerImpl
import trucker.common.android.device.PiPControllerImpl
import trucker.common.android.device.ScreenControllerImpl
import trucker.common.android.device.SettingControllerImpl
import trucker.common.android.device.UiMessageControllerImpl
import trucker.common.android.domain.AppController
import trucker.common.android.domain.AppUseCase
import trucker.common.android.domain.KeyboardController
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.android.domain.PiPController
import trucker.common.android.domain.PiPUseCase
import trucker.common.android.domain.ScreenController
import trucker.common.android.domain.ScreenUseCase
import trucker.common.android.domain.SettingController
import trucker.common.android.domain.ShowUiMessageUseCase
import trucker.common.android.domain.UiMessageController

/**
 * Declares the device controllers as singles bound to their interfaces, followed by factories for
 * the use cases that wrap them.
 */
object AndroidModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        single { ScreenControllerImpl(get(), get()) } bind ScreenController::class
        // The bind lets get() in the AppUseCase factories find this instance as an AppController.
        // Those use cases cast it back to AppControllerImpl, so another implementation bound here
        // would make them throw a ClassCastException.
        single { AppControllerImpl(get()) } bind AppController::class
        single { KeyboardControllerImpl(get()) } bind KeyboardController::class
        single { PiPControllerImpl(get(), get()) } bind PiPController::class
        single { SettingControllerImpl(get()) } bind SettingController::class
        single { UiMessageControllerImpl(get()) } bind UiMessageController::class
        factory { AppUseCase.CloseApp(get()) }
        factory { AppUseCase.RestartApp(get()) }
        factory { KeyboardUseCase.Show(get()) }
        factory { KeyboardUseCase.Hide(get()) }
        factory { PiPUseCase.ObservePiPMode(get()) }
        factory { PiPUseCase.ObserveUserLeaveHint(get()) }
        factory { PiPUseCase.EnterPiPMode(get()) }
        factory { ScreenUseCase.LockScreenOn(get()) }
        factory { ScreenUseCase.ReleaseLockScreenOn(get()) }
        factory { ScreenUseCase.ObservePortrait(get()) }
        factory { ShowUiMessageUseCase.DisplaySnack(get()) }
        // The trailing Unit makes the with block, and so invoke, return Unit as the (Module) ->
        // Unit type requires, rather than the last factory's definition.
        Unit
    }
}
