/*
 * Builds one object per call from a fixed integer id, resolving its dependencies from the given
 * Koin `Scope`. It mixes chat use cases with Android device controllers and the app, keyboard,
 * picture-in-picture and screen use cases built on them. It implements `Function2<Scope,
 * ParametersHolder, Any>`, the same shape as a Koin definition, so an instance can serve as the
 * definition body. The result is typed `Any`, so the caller must cast it to the type the id
 * produces.
 */
package trucker.common.chat.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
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
import trucker.common.chat.domain.ChatUseCase
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue

// Each classId selects one factory definition; unknown ids fall back to SendMessage.
class ChatModuleFactoryOf(val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * `parameters` is never read, and each branch builds its object only from objects already
     * resolvable in `scope`. For example, `classId` 3 resolves a `KeyboardController` and returns
     * `KeyboardUseCase.Show` wrapping it.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return when(classId) {
            0 -> ChatUseCase.ObserveChats(scope.get())
            // Explicit type arguments name the controller interfaces, so whatever implementation
            // is bound to them is used, such as the controller built by ids 10–15.
            1 -> AppUseCase.CloseApp(scope.get<AppController>())
            2 -> AppUseCase.RestartApp(scope.get<AppController>())
            3 -> KeyboardUseCase.Show(scope.get<KeyboardController>())
            4 -> KeyboardUseCase.Hide(scope.get<KeyboardController>())
            5 -> PiPUseCase.ObservePiPMode(scope.get<PiPController>())
            6 -> PiPUseCase.ObserveUserLeaveHint(scope.get<PiPController>())
            7 -> PiPUseCase.EnterPiPMode(scope.get<PiPController>())
            8 -> ScreenUseCase.LockScreenOn(scope.get<ScreenController>())
            9 -> ScreenUseCase.ReleaseLockScreenOn(scope.get<ScreenController>())
            // The `ActivityQueue` is resolved first and the `ActivityEventsSource` second, even
            // though the queue is passed as the second constructor argument.
            10 -> {
                val queue = scope.get<ActivityQueue>()
                ScreenControllerImpl(scope.get<ActivityEventsSource>(), queue)
            }
            // Ids 11, 12, 14 and 15 each build a controller that depends only on the shared
            // `ActivityQueue`.
            11 -> AppControllerImpl(scope.get<ActivityQueue>())
            12 -> KeyboardControllerImpl(scope.get<ActivityQueue>())
            13 -> {
                val queue = scope.get<ActivityQueue>()
                PiPControllerImpl(scope.get<ActivityEventsSource>(), queue)
            }
            14 -> SettingControllerImpl(scope.get<ActivityQueue>())
            15 -> UiMessageControllerImpl(scope.get<ActivityQueue>())
            // Chat ids 16–28 rely on type inference, so each `scope.get()` resolves whatever type
            // the matching constructor parameter declares.
            16 -> ChatUseCase.ReSendMessage(scope.get(), scope.get(), scope.get())
            17 -> ChatUseCase.ObserveUnreadMessageCount(scope.get())
            18 -> ChatUseCase.ObserveJobAdviserUnreadMessageCount(scope.get())
            19 -> ChatUseCase.ResetUnreadMessages(scope.get())
            20 -> ChatUseCase.ApplyOffer(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
            21 -> ChatUseCase.SendMessageToStore(scope.get(), scope.get())
            22 -> ChatUseCase.ObserveMessages(scope.get(), scope.get())
            23 -> ChatUseCase.ObservePendingMessages(scope.get(), scope.get())
            24 -> ChatUseCase.LoadChatId(scope.get())
            25 -> ChatUseCase.Open(scope.get(), scope.get())
            26 -> ChatUseCase.StoreChatId(scope.get())
            27 -> ChatUseCase.LoadActiveChat(scope.get())
            28 -> ChatUseCase.ResetChatId(scope.get())
            else -> ChatUseCase.SendMessage(scope.get(), scope.get(), scope.get())
        }
    }
}
