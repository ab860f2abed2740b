package trucker.feature.voice.di

import android.content.Context
import coil.network.EmptyNetworkObserver
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.storage.data.SettingsStorage
import trucker.common.weigh.station.domain.StationStatusUseCase
import trucker.feature.voice.data.NotificationRepositoryImpl
import trucker.feature.voice.data.VoiceDataPromptDismissRepositoryImpl
import trucker.feature.voice.data.VoiceDataPromptSessionRepositoryImpl
import trucker.feature.voice.data.VoiceGuidanceRepositoryImpl
import trucker.feature.voice.data.VoicePitchRepositoryImpl
import trucker.feature.voice.data.VoiceSpeakerRepositoryImpl
import trucker.feature.voice.data.VoiceSpeechRateRepositoryImpl
import trucker.feature.voice.device.TtsVoiceControllerImpl
import trucker.feature.voice.device.UnitSystemTransformer
import trucker.feature.voice.device.VoiceAssistantImpl
import trucker.feature.voice.domain.AppVolumeRepository
import trucker.feature.voice.domain.UseSystemVolumeLevelRepository
import trucker.feature.voice.domain.VoiceAssistant
import trucker.feature.voice.input.device.VoiceInputControllerImpl
import trucker.feature.voice.input.domain.VoiceInputController
import trucker.feature.voice.input.domain.VoiceInputUseCase
import trucker.feature.weigh.stations.data.DialogClosedRepositoryImpl
import trucker.feature.weigh.stations.data.FirebaseWeighStationsRepositoryImpl
import trucker.feature.weigh.stations.data.PoiRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusReportedRepositoryImpl
import trucker.feature.weigh.stations.data.WeighStationStatusRepositoryImpl
import trucker.feature.weigh.stations.domain.DialogClosedRepository
import trucker.feature.weigh.stations.domain.FirebaseWeighStationUseCase
import trucker.feature.weigh.stations.domain.FirebaseWeighStationsRepository
import trucker.feature.weigh.stations.domain.PoiRepository
import trucker.feature.weigh.stations.domain.WeighStationNavigation
import trucker.feature.weigh.stations.domain.WeighStationStatusReportedRepository
import trucker.feature.weigh.stations.domain.WeighStationStatusRepository
import trucker.feature.weigh.stations.domain.WeighStationUseCase
import trucker.feature.weigh.stations.presentation.WeighStationGuidanceStatusUpdateViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusUpdateViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.activity.device.ActivityQueueBinding1
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore

/**
 * classId selects one constructor. Ids 0 to 28 are explicit, and any other id takes the else
 * block, which also launches a collector in ApplicationScope. Each invocation with such an id
 * starts another collector, so that id should be built only once.
 */
class VoiceSingleOfDefault1(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
  public override fun invoke(`$this$single`: Scope, it: ParametersHolder): Any = when (classId) {
    0 -> VoiceGuidanceRepositoryImpl(`$this$single`.get(SettingsStorage::class))
    1 -> VoiceSpeakerRepositoryImpl(`$this$single`.get(SettingsStorage::class))
    2 -> VoiceDataPromptDismissRepositoryImpl(`$this$single`.get(SettingsStorage::class))
    // This one takes no SettingsStorage, so whatever it records exists only in memory for the life
    // of this instance.
    3 -> VoiceDataPromptSessionRepositoryImpl()
    // Argument order follows VoiceAssistantImpl's constructor, and the seven get() calls in
    // voiceModule rely on that same order. Context must be registered by the hosting application's
    // Koin setup.
    4 -> VoiceAssistantImpl(`$this$single`.get(UnitSystemTransformer::class),
        `$this$single`.get(AppVolumeRepository::class),
        `$this$single`.get(UseSystemVolumeLevelRepository::class),
        `$this$single`.get(RemoteConfigRepository::class),
        `$this$single`.get(Auth::class),
        `$this$single`.get(Firestore::class),
        `$this$single`.get(Context::class))
    // NotificationRepositoryImpl wraps VoiceAssistant, so resolving it first builds the assistant
    // (case 4) if it does not exist yet.
    5 -> NotificationRepositoryImpl(`$this$single`.get(VoiceAssistant::class))
    6 -> VoiceSpeechRateRepositoryImpl(`$this$single`.get(SettingsStorage::class))
    7 -> VoicePitchRepositoryImpl(`$this$single`.get(SettingsStorage::class))
    // The TTS controller works through ActivityQueue, while the voice input controller (case 10)
    // uses ActivityEventsSource.
    8 -> TtsVoiceControllerImpl(`$this$single`.get(ActivityQueue::class))
    // Observe and VoiceInputControllerImpl (case 10) are both singles, so every Observe caller
    // reads the same controller.
    9 -> VoiceInputUseCase.Observe(`$this$single`.get(VoiceInputController::class))
    10 -> VoiceInputControllerImpl(`$this$single`.get(ActivityEventsSource::class))
    11 -> FirebaseWeighStationUseCase.GetById(`$this$single`.get(FirebaseWeighStationsRepository::class))
    12 -> WeighStationUseCase.Close(`$this$single`.get(DialogClosedRepository::class),
        `$this$single`.get(WeighStationStatusRepository::class),
        `$this$single`.get(WeighStationNavigation::class))
    13 -> WeighStationUseCase.ObserveClosed(`$this$single`.get(DialogClosedRepository::class))
    14 -> WeighStationUseCase.ObserveReported(`$this$single`.get(WeighStationStatusReportedRepository::class))
    15 -> WeighStationUseCase.Observe(`$this$single`.get(WeighStationStatusRepository::class))
    16 -> WeighStationUseCase.Store(`$this$single`.get(WeighStationStatusRepository::class))
    17 -> WeighStationUseCase.GoToUpdate(`$this$single`.get(WeighStationNavigation::class))
    18 -> WeighStationUseCase.ObservePoiId(`$this$single`.get(PoiRepository::class))
    19 -> WeighStationUseCase.StorePoi(`$this$single`.get(PoiRepository::class))
    // Store pulls six dependencies, including location updates, station status updates and the
    // signed-in user loader. Resolving it touches the location, weigh-station and Firebase auth
    // modules.
    20 -> FirebaseWeighStationUseCase.Store(`$this$single`.get(WeighStationStatusReportedRepository::class),
        `$this$single`.get(FirebaseWeighStationsRepository::class),
        `$this$single`.get(LocationUpdateUseCase.Observe::class),
        `$this$single`.get(WeighStationStatusRepository::class),
        `$this$single`.get(StationStatusUseCase.UpdateStatus::class),
        `$this$single`.get(FirebaseAuthUseCase.LoadUser::class))
    // Cases 21 and 23 to 25 build repositories with no arguments. They hold no storage, so their
    // state lasts only as long as the instance does.
    21 -> WeighStationStatusReportedRepositoryImpl()
    22 -> FirebaseWeighStationsRepositoryImpl(`$this$single`.get(Firestore::class))
    23 -> WeighStationStatusRepositoryImpl()
    24 -> DialogClosedRepositoryImpl()
    25 -> PoiRepositoryImpl()
    26 -> WeighStationStatusUpdateViewModel(`$this$single`.get(WeighStationNavigation::class),
        `$this$single`.get(WeighStationUseCase.Close::class),
        `$this$single`.get(LocationUpdateUseCase.Observe::class),
        `$this$single`.get(WeighStationUseCase.Observe::class),
        `$this$single`.get(WeighStationUseCase.ObserveClosed::class),
        `$this$single`.get(FirebaseWeighStationUseCase.Store::class),
        `$this$single`.get(LocationUnavailableUseCase.OpenNoFixDescription::class),
        `$this$single`.get(LocationUnavailableUseCase.OpenNoPermissionDescription::class))
    27 -> WeighStationStatusViewModel(`$this$single`.get(FirebaseWeighStationUseCase.GetById::class),
        `$this$single`.get(WeighStationUseCase.GoToUpdate::class),
        `$this$single`.get(WeighStationUseCase.Store::class),
        `$this$single`.get(PoiDetailUseCase.Observe::class),
        `$this$single`.get(WeighStationUseCase.ObservePoiId::class))
    28 -> WeighStationGuidanceStatusUpdateViewModel(`$this$single`.get(WeighStationUseCase.Close::class),
        `$this$single`.get(FirebaseWeighStationUseCase.Store::class),
        `$this$single`.get(WeighStationUseCase.Observe::class),
        `$this$single`.get(WeighStationUseCase.ObserveClosed::class))
    else -> {
        // Both dependencies are resolved before anything is launched. A missing ActivityEvents or
        // ActivityQueue definition therefore fails before any collector starts.
        val events : ActivityEvents = `$this$single`.get(ActivityEvents::class)
        val needQueue : ActivityQueue = `$this$single`.get(ActivityQueue::class)
        val networkObserver : EmptyNetworkObserver = EmptyNetworkObserver(1)
        // ActivityQueueBinding1 is passed to onEach as the action, so it receives each event in
        // the order the shared flow emits them.
        val takeEvent : ActivityQueueBinding1 = ActivityQueueBinding1(needQueue, null)
        // Forwards every activity event to the queue for the lifetime of the application
        events.eventsChannel.asSharedFlow().onEach(takeEvent).launchIn(ApplicationScope)
        // The Job returned by launchIn is not kept. The collection keeps running in
        // ApplicationScope regardless of what happens to the returned object.
        networkObserver
      }
  }
}
