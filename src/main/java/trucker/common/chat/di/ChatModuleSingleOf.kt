/*
 * Builds one object per call from an integer id, covering chat repositories and store use cases
 * along with config, local config, connection, custom tabs, date-time and dev-tools components.
 * Like its factory counterpart, it matches Koin's definition shape, ignores `ParametersHolder`,
 * and returns `Any`, which the caller casts to the type the id selects. `invoke` constructs a new
 * object every time it runs, so reusing one instance depends on Koin's `single` definition that
 * wraps it.
 */
package trucker.common.chat.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.chat.data.ChatIdRepositoryImpl
import trucker.common.chat.data.PendingMessageRepositoryImpl
import trucker.common.chat.store.data.ChatRepositoryImpl
import trucker.common.chat.store.domain.ChatStoreUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.config.domain.LocalConfigUseCase
import trucker.common.connection.data.SystemConnectionRepositoryImpl
import trucker.common.connection.domain.ConnectionUseCase
import trucker.common.custom.tabs.device.CustomTabsControllerImpl
import trucker.common.custom.tabs.domain.CustomTabsUseCase
import trucker.common.datetime.data.TimeZoneResolverRepositoryImpl
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.devtools.domain.DevToolsSettingsUseCase
import trucker.common.devtools.domain.DevToolsUseCase

// Each classId selects one single definition; unknown ids fall back to DevToolsUseCase.Observe.
class ChatModuleSingleOf(val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Dependencies are taken only from `scope`. For example, `classId` 9 resolves two objects and
     * returns a new `ChatRepositoryImpl` built from them.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return when(classId) {
            // Ids 0, 1 and 23 take no dependencies, so they never touch the scope and cannot fail
            // on resolution.
            0 -> ChatIdRepositoryImpl()
            1 -> PendingMessageRepositoryImpl()
            2 -> ChatStoreUseCase.ObserveChats(scope.get())
            3 -> ChatStoreUseCase.ObserveMessages(scope.get())
            4 -> ChatStoreUseCase.SendMessage(scope.get())
            5 -> ChatStoreUseCase.ObserveUnreadMessageCount(scope.get())
            6 -> ChatStoreUseCase.ObserveJobAdviserUnreadMessageCount(scope.get())
            7 -> ChatStoreUseCase.LatestMessage(scope.get())
            8 -> ChatStoreUseCase.LastOnlineTimestamp(scope.get())
            // `ChatRepositoryImpl` is built here alongside the store use cases at ids 2–8, each of
            // which takes a single resolved dependency.
            9 -> ChatRepositoryImpl(scope.get(), scope.get())
            // Config ids 10–14 and local config ids 15–17 each wrap one resolved object, with the
            // type inferred from the matching constructor.
            10 -> ConfigUseCase.Initialize(scope.get())
            11 -> ConfigUseCase.BooleanParam(scope.get())
            12 -> ConfigUseCase.LongParam(scope.get())
            13 -> ConfigUseCase.StringParam(scope.get())
            14 -> ConfigUseCase.GetAll(scope.get())
            15 -> LocalConfigUseCase.Observe(scope.get())
            16 -> LocalConfigUseCase.Store(scope.get())
            17 -> LocalConfigUseCase.Clear(scope.get())
            18 -> ConnectionUseCase.Observe(scope.get())
            19 -> ConnectionUseCase.Load(scope.get())
            // The connection use cases (18, 19) and `SystemConnectionRepositoryImpl` (20) are
            // created only through this selector, so each is built afresh on every `invoke` call.
            20 -> SystemConnectionRepositoryImpl(scope.get())
            21 -> CustomTabsUseCase.OpenUrl(scope.get())
            22 -> CustomTabsControllerImpl(scope.get())
            23 -> DateTimeFormat()
            24 -> TimeZoneResolverRepositoryImpl(scope.get())
            25 -> DevToolsSettingsUseCase.Observe(scope.get())
            26 -> DevToolsSettingsUseCase.Load(scope.get())
            27 -> DevToolsSettingsUseCase.Enable(scope.get())
            28 -> DevToolsSettingsUseCase.Disable(scope.get())
            else -> DevToolsUseCase.Observe(scope.get())
        }
    }
}
