/*
 * Builds the settings menu state and forwards each menu tap to a use case. createStates reads the
 * disabled flags once, then combines the guidance, download-later and two unread-count flows into
 * one State per change. items turns those values into the ordered list the screen shows. Tap
 * handlers call their use case directly, except the three whose invoke suspends, which run in
 * viewModelScope.
 */
package trucker.feature.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import trucker.common.chat.domain.ChatUseCase
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.offline.domain.DownloadLaterUseCase
import trucker.feature.settings.domain.SettingsUseCase
import trucker.feature.settings.domain.invoke
import trucker.feature.settings.model.DisabledSettings
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * The settings hub: one entry per setting screen, less the entries remote config disables. The
 * offline maps entry carries the "download later" dot, messages and jobs their unread counts.
 */
class SettingsViewModel(
    private val observeGuidanceActive: GuidanceActiveUseCase.Observe,
    private val observeUnreadMessageCount: ChatUseCase.ObserveUnreadMessageCount,
    private val observeJobAdviserUnreadMessageCount: ChatUseCase.ObserveJobAdviserUnreadMessageCount,
    val openAbout: SettingsUseCase.OpenAbout,
    val openAudioSettings: SettingsUseCase.OpenAudioSettings,
    val openDisplaySettings: SettingsUseCase.OpenDisplaySettings,
    val openRouteSettings: SettingsUseCase.OpenRouteSettings,
    val openTruckPreset: SettingsUseCase.OpenTruckPreset,
    val openOfflineSettings: SettingsUseCase.OpenOfflineSettings,
    val openChats: SettingsUseCase.OpenChats,
    val openJobList: SettingsUseCase.OpenJobList,
    val openUnitSettings: SettingsUseCase.OpenUnitSettings,
    val openShare: SettingsUseCase.OpenShare,
    val openSubscriptions: SettingsUseCase.OpenSubscriptions,
    val openManageSubscriptions: SettingsUseCase.OpenManageSubscriptions,
    val openMapViewSettings: SettingsUseCase.OpenMapViewSettings,
    val openFeedback: SettingsUseCase.OpenFeedback,
    private val loadDisabled: SettingsUseCase.LoadDisabled,
    private val observeDownloadLater: DownloadLaterUseCase.Observe,
) : StreamingViewModel<SettingsViewModel.State>() {

    /**
     * combine emits only after each of the four flows has produced a value, then again whenever
     * any of them changes, and each emission rebuilds the whole list.
     */
    override fun createStates(): Flow<State> {
        // Read once per createStates call and not observed, so a change to the disabled flags
        // shows only when states are created again. The cast requires the use case to return a
        // DisabledSettings.
        val disabled = loadDisabled.invoke(Unit) as DisabledSettings
        // The unread counts are widened to Long to match the Chats and JobList items.
        return combine(
            observeGuidanceActive.invoke(),
            observeDownloadLater(Unit),
            observeUnreadMessageCount(Unit),
            observeJobAdviserUnreadMessageCount(Unit),
        ) { guidanceActive, downloadLater, unreadMessages, unreadJobs ->
            State(items(disabled, guidanceActive, downloadLater, unreadMessages.toLong(), unreadJobs.toLong()))
        }
    }

    /**
     * listOfNotNull with takeUnless drops each item whose flag is true and keeps the rest in the
     * written order. For example, with nothing disabled and guidance active, Chats and JobList
     * drop out and 12 of the 14 items remain, starting TruckSpec, OfflineSettings, RouteSettings.
     */
    private fun items(disabled: DisabledSettings, guidanceActive: Boolean, downloadLater: Boolean, unreadMessages: Long, unreadJobs: Long) =
        listOfNotNull(
            State.Item.TruckSpec.takeUnless { disabled.truckSpec },
            State.Item.OfflineSettings(downloadLater).takeUnless { disabled.offlineSettings },
            // Messages and jobs stay out of the menu while driving.
            State.Item.Chats(unreadMessages).takeUnless { disabled.chats || guidanceActive },
            State.Item.JobList(unreadJobs).takeUnless { disabled.jobList || guidanceActive },
            State.Item.RouteSettings.takeUnless { disabled.routeSettings },
            State.Item.MapViewSettings.takeUnless { disabled.mapViewSettings },
            State.Item.DisplaySettings.takeUnless { disabled.displaySettings },
            State.Item.AudioSettings.takeUnless { disabled.audioSettings },
            State.Item.UnitSettings.takeUnless { disabled.unitSettings },
            State.Item.Share.takeUnless { disabled.share },
            State.Item.Feedback.takeUnless { disabled.feedback },
            State.Item.About.takeUnless { disabled.about },
            State.Item.Subscriptions.takeUnless { disabled.subscriptions },
            State.Item.ManageSubscriptions.takeUnless { disabled.manageSubscription },
        )

    /**
     * Several handlers are named differently from the use case they call: openTruckSpec uses
     * openTruckPreset, openJobs openJobList, openRouteOptions openRouteSettings, share openShare
     * and openHelp openFeedback.
     */
    fun openTruckSpec() {
        openTruckPreset.invoke(Unit)
    }

    /**
     * The no-argument invoke is the suspending extension from the domain package, so it needs a
     * coroutine, and viewModelScope cancels it when the view model is cleared. Inside, the name
     * refers to the constructor property, not to this function.
     */
    fun openOfflineSettings() {
        viewModelScope.launch { openOfflineSettings.invoke() }
    }

    fun openChats() {
        openChats.invoke(Unit)
    }

    fun openJobs() {
        openJobList.invoke(Unit)
    }

    fun openRouteOptions() {
        openRouteSettings.invoke(Unit)
    }

    fun openDisplaySettings() {
        openDisplaySettings.invoke(Unit)
    }

    fun openAudioSettings() {
        openAudioSettings.invoke(Unit)
    }

    fun openUnitSettings() {
        openUnitSettings.invoke(Unit)
    }

    fun share() {
        openShare.invoke(Unit)
    }

    fun openHelp() {
        openFeedback.invoke(Unit)
    }

    fun openAbout() {
        openAbout.invoke(Unit)
    }

    /**
     * Launched the same way as openOfflineSettings, because opening the paywall suspends.
     */
    fun openSubscriptions() {
        viewModelScope.launch { openSubscriptions.invoke() }
    }

    fun openManageSubscriptions() {
        viewModelScope.launch { openManageSubscriptions.invoke() }
    }

    fun openMapViewSettings() {
        openMapViewSettings.invoke(Unit)
    }

    /**
     * State and every item are data classes or data objects, so two states with the same items
     * compare equal.
     */
    data class State(val items: List<Item>) : ViewModelState {

        sealed interface Item {
            data object TruckSpec : Item
            data class OfflineSettings(val downloadLater: Boolean) : Item
            /**
             * unread holds the badge count, filled from the unread message flow.
             */
            data class Chats(val unread: Long) : Item
            data class JobList(val unread: Long) : Item
            data object RouteSettings : Item
            data object MapViewSettings : Item
            data object DisplaySettings : Item
            data object AudioSettings : Item
            data object UnitSettings : Item
            data object Share : Item
            data object Feedback : Item
            data object About : Item
            data object Subscriptions : Item
            data object ManageSubscriptions : Item
        }
    }
}
