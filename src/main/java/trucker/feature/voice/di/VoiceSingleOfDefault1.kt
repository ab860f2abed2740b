/*
 * Builds one object per call, chosen by a fixed classId. The types cover the voice repositories
 * and VoiceAssistantImpl, the TTS and voice input controllers, and the weigh station repositories,
 * use cases and view models. invoke switches on classId, resolves each constructor argument from
 * the Scope by class and returns Any for the caller to cast. Ids 0 to 28 each name one type, and
 * every other Int reaches the else branch. That branch is the only one that starts work: it begins
 * collecting activity events in ApplicationScope and returns an EmptyNetworkObserver. Several
 * repositories here are built with no dependencies at all.
 */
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
 * The same id maps to a different type here than in the two VoiceFactoryOfDefault classes, so a
 * classId only has meaning when paired with this class.
 */
class VoiceSingleOfDefault1(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
  public override fun invoke(`$this$single`: Scope, it: ParametersHolder): Any = when (classId) {
    // Ids 0, 1, 2, 6 and 7 all wrap SettingsStorage, so all of them throw if SettingsStorage
    // cannot be resolved.
    0 -> VoiceGuidanceRepositoryImpl(`$this$single`.resolve(SettingsStorage::class))
    1 -> VoiceSpeakerRepositoryImpl(`$this$single`.resolve(SettingsStorage::class))
    2 -> VoiceDataPromptDismissRepositoryImpl(`$this$single`.resolve(SettingsStorage::class))
    3 -> VoiceDataPromptSessionRepositoryImpl()
    // VoiceAssistantImpl's seven dependencies are resolved in the order written, from
    // UnitSystemTransformer to Context. Because Auth and Firestore are among them, building the
    // assistant also requires those Firebase types to be resolvable.
    4 -> VoiceAssistantImpl(`$this$single`.resolve(UnitSystemTransformer::class),
        `$this$single`.resolve(AppVolumeRepository::class),
        `$this$single`.resolve(UseSystemVolumeLevelRepository::class),
        `$this$single`.resolve(RemoteConfigRepository::class),
        `$this$single`.resolve(Auth::class),
        `$this$single`.resolve(Firestore::class),
        `$this$single`.resolve(Context::class))
    // NotificationRepositoryImpl wraps the VoiceAssistant, so building it first requires a
    // VoiceAssistant from the Scope.
    5 -> NotificationRepositoryImpl(`$this$single`.resolve(VoiceAssistant::class))
    6 -> VoiceSpeechRateRepositoryImpl(`$this$single`.resolve(SettingsStorage::class))
    7 -> VoicePitchRepositoryImpl(`$this$single`.resolve(SettingsStorage::class))
    // TtsVoiceControllerImpl needs only ActivityQueue, the same type that the else branch passes
    // to its ActivityQueueBinding1.
    8 -> TtsVoiceControllerImpl(`$this$single`.resolve(ActivityQueue::class))
    9 -> VoiceInputUseCase.Observe(`$this$single`.resolve(VoiceInputController::class))
    // VoiceInputControllerImpl is built on ActivityEventsSource, and VoiceInputUseCase.Observe at
    // id 9 takes a VoiceInputController.
    10 -> VoiceInputControllerImpl(`$this$single`.resolve(ActivityEventsSource::class))
    11 -> FirebaseWeighStationUseCase.GetById(`$this$single`.resolve(FirebaseWeighStationsRepository::class))
    // Close is the only WeighStationUseCase member here with three dependencies: the dialog-closed
    // repository, the status repository and navigation.
    12 -> WeighStationUseCase.Close(`$this$single`.resolve(DialogClosedRepository::class),
        `$this$single`.resolve(WeighStationStatusRepository::class),
        `$this$single`.resolve(WeighStationNavigation::class))
    13 -> WeighStationUseCase.ObserveClosed(`$this$single`.resolve(DialogClosedRepository::class))
    14 -> WeighStationUseCase.ObserveReported(`$this$single`.resolve(WeighStationStatusReportedRepository::class))
    15 -> WeighStationUseCase.Observe(`$this$single`.resolve(WeighStationStatusRepository::class))
    16 -> WeighStationUseCase.Store(`$this$single`.resolve(WeighStationStatusRepository::class))
    17 -> WeighStationUseCase.GoToUpdate(`$this$single`.resolve(WeighStationNavigation::class))
    18 -> WeighStationUseCase.ObservePoiId(`$this$single`.resolve(PoiRepository::class))
    19 -> WeighStationUseCase.StorePoi(`$this$single`.resolve(PoiRepository::class))
    // FirebaseWeighStationUseCase.Store takes six dependencies, among them the reported-status and
    // status repositories, the location update stream, StationStatusUseCase.UpdateStatus and
    // FirebaseAuthUseCase.LoadUser. Both status update view models (ids 26 and 28) depend on it.
    20 -> FirebaseWeighStationUseCase.Store(`$this$single`.resolve(WeighStationStatusReportedRepository::class),
        `$this$single`.resolve(FirebaseWeighStationsRepository::class),
        `$this$single`.resolve(LocationUpdateUseCase.Observe::class),
        `$this$single`.resolve(WeighStationStatusRepository::class),
        `$this$single`.resolve(StationStatusUseCase.UpdateStatus::class),
        `$this$single`.resolve(FirebaseAuthUseCase.LoadUser::class))
    // Ids 21, 23, 24 and 25 construct their repositories with no arguments, so nothing is resolved
    // from the Scope for them.
    21 -> WeighStationStatusReportedRepositoryImpl()
    22 -> FirebaseWeighStationsRepositoryImpl(`$this$single`.resolve(Firestore::class))
    23 -> WeighStationStatusRepositoryImpl()
    24 -> DialogClosedRepositoryImpl()
    25 -> PoiRepositoryImpl()
    // This view model takes eight dependencies, among them the two LocationUnavailableUseCase
    // openers for the no-fix and no-permission descriptions.
    26 -> WeighStationStatusUpdateViewModel(`$this$single`.resolve(WeighStationNavigation::class),
        `$this$single`.resolve(WeighStationUseCase.Close::class),
        `$this$single`.resolve(LocationUpdateUseCase.Observe::class),
        `$this$single`.resolve(WeighStationUseCase.Observe::class),
        `$this$single`.resolve(WeighStationUseCase.ObserveClosed::class),
        `$this$single`.resolve(FirebaseWeighStationUseCase.Store::class),
        `$this$single`.resolve(LocationUnavailableUseCase.OpenNoFixDescription::class),
        `$this$single`.resolve(LocationUnavailableUseCase.OpenNoPermissionDescription::class))
    // The view model depends on GetById (id 11) for station data and ObservePoiId (id 18) for the
    // POI id, next to Store, GoToUpdate and PoiDetailUseCase.Observe.
    27 -> WeighStationStatusViewModel(`$this$single`.resolve(FirebaseWeighStationUseCase.GetById::class),
        `$this$single`.resolve(WeighStationUseCase.GoToUpdate::class),
        `$this$single`.resolve(WeighStationUseCase.Store::class),
        `$this$single`.resolve(PoiDetailUseCase.Observe::class),
        `$this$single`.resolve(WeighStationUseCase.ObservePoiId::class))
    // The guidance variant takes four of the dependencies that the view model at id 26 takes,
    // leaving out navigation and the location use cases.
    28 -> WeighStationGuidanceStatusUpdateViewModel(`$this$single`.resolve(WeighStationUseCase.Close::class),
        `$this$single`.resolve(FirebaseWeighStationUseCase.Store::class),
        `$this$single`.resolve(WeighStationUseCase.Observe::class),
        `$this$single`.resolve(WeighStationUseCase.ObserveClosed::class))
    else -> {
        // Both are resolved before the subscription is made, so if ActivityEvents or ActivityQueue
        // cannot be resolved, the branch throws before any collector starts.
        val events : ActivityEvents = `$this$single`.resolve(ActivityEvents::class)
        val needQueue : ActivityQueue = `$this$single`.resolve(ActivityQueue::class)
        // Built first and returned as this branch's value; the subscription below runs whatever
        // the caller does with it.
        val networkObserver : EmptyNetworkObserver = EmptyNetworkObserver(1)
        // The binding is passed to onEach, so it acts as the suspend action run for each emitted
        // event. Its second constructor argument is null.
        val takeEvent : ActivityQueueBinding1 = ActivityQueueBinding1(needQueue, null)
        // Forwards every activity event to the queue for the lifetime of the application
        events.eventsChannel.asSharedFlow().onEach(takeEvent).launchIn(ApplicationScope)
        // launchIn returns a Job that is not kept, so collection ends only when ApplicationScope
        // is cancelled, and each further run of this branch starts another collector. A shared
        // flow delivers an event only to collectors active when it is emitted, so events emitted
        // on eventsChannel before this branch runs are not forwarded unless the flow replays them.
        networkObserver
      }
  }
}
