package trucker.app.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import trucker.app.domain.BottomNavigationUseCase
import trucker.app.domain.EdgeToEdgeUseCase
import trucker.app.domain.NavigateScreenUseCase
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.chat.domain.ChatUseCase
import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.ConfigUseCase
import trucker.common.notification.domain.NotificationUseCase
import trucker.common.notification.presentation.NotificationFormat
import trucker.common.obstacle.domain.ObstacleUseCase
import trucker.common.poi.update.domain.PoiUpdateUseCase
import trucker.common.push.model.Push
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import trucker.common.maps.data.HereSDKManager
import trucker.common.offline.data.OfflineMapsRepositoryImpl
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.offline.model.MapPackage
import trucker.common.offline.model.Offline
import trucker.common.unit.model.MediaSize
import trucker.common.route.weather.domain.WeatherUseCase
import trucker.common.security.domain.SecretsUseCase
import trucker.feature.display.domain.ColorSchemeUseCase
import trucker.feature.distance.domain.DistanceUseCase
import trucker.feature.legal.domain.EulaSignedUseCase
import trucker.feature.migration.domain.MigrationUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.push.domain.FirebasePushUseCase

class TruckerApplicationViewModel(
    private val applyColorScheme: ColorSchemeUseCase.Apply,
    private val initializeAnalytic: AnalyticUseCase.Initialize,
    private val enableObstacleUpdates: ObstacleUseCase.EnableUpdates,
    private val enablePoiUpdates: PoiUpdateUseCase.EnableUpdates,
    private val migrate: MigrationUseCase,
    private val observeEulaSigned: EulaSignedUseCase.Observe,
    private val authorizeUser: FirebaseAuthUseCase.AuthorizeUser,
    private val loadActiveChat: ChatUseCase.LoadActiveChat,
    private val showPushNotification: NotificationUseCase.ShowPush,
    private val observePush: FirebasePushUseCase.Observe,
    private val sendToken: FirebasePushUseCase.SendToken,
    private val notificationFormat: NotificationFormat,
    private val logDistance: DistanceUseCase.Log,
    private val setupBottomNavigation: BottomNavigationUseCase.Setup,
    private val setupEdgeToEdge: EdgeToEdgeUseCase.Setup,
    private val setupNavigateScreen: NavigateScreenUseCase.Setup,
    private val initializeConfig: ConfigUseCase.Initialize,
    private val startRouteDetermination: RouteCalculationUseCase.StartRouteDetailDetermination,
    private val updateVoice: VoiceGuidanceUseCase.UpdateVoice,
    private val initializeSecrets: SecretsUseCase.Initialize,
    private val enableWeatherUpdates: WeatherUseCase.EnableWeatherUpdates,
    private val updateMaps: OfflineMapsUseCase.UpdateMaps,
) : ViewModel() {
    /**
     * Two separate coroutines, so applying the color scheme never waits on the startup steps. The
     * observers after them (bottom bar, edge-to-edge, screen analytics, route details, driven
     * distance, voice, pushes) collect for the life of the app. All are cancelled when the view
     * model is cleared.
     */
    fun initialize() {
        viewModelScope.launch {
            initializeColorScheme()
        }
        viewModelScope.launch {
            initializeSteps()
        }
        setupBottomNavigation(viewModelScope, Unit)
        setupEdgeToEdge(viewModelScope, Unit)
        setupNavigateScreen(viewModelScope, Unit)
        startRouteDetermination(viewModelScope, Unit)
        logDistance(viewModelScope, Unit)
        updateVoice(viewModelScope, Unit)
        // A message of the chat that is open on screen is not notified.
        observePush(Unit)
            .filterNot { push -> push is Push.Chat.Message && (loadActiveChat(Unit) as? ChatUseCase.LoadActiveChat.Chat.Id)?.id == push.chatId }
            .onEach { push -> showPushNotification(notificationFormat.format(push)) }
            .launchIn(viewModelScope)
        // Service pushes update or clear the downloaded HERE maps.
        observePush(Unit)
            .filterIsInstance<Push.Service>()
            .onEach { push ->
                val repository = updateMaps.repository as OfflineMapsRepositoryImpl
                when (push) {
                    Push.Service.UpdateHereMaps -> repository.checkAndUpdateMaps()
                    Push.Service.ClearHereMaps -> HereSDKManager.mapDownloader.filterNotNull().first().installedRegions.forEach { region ->
                        repository.uninstallPackage(MapPackage(MapPackage.Id(region.regionId.id), "", MediaSize(region.sizeOnDiskInBytes), Offline.INSTALLED))
                    }
                    is Push.Service.Undefined -> {}
                }
            }
            .launchIn(viewModelScope)
    }

    private suspend fun initializeColorScheme() {
        applyColorScheme()
    }

    /**
     * Steps run strictly in order, each finishing before the next starts. If one throws, the rest
     * are skipped, including the EULA wait.
     */
    private suspend fun initializeSteps() {
        migrate.migrationRepository.migrate()
        initializeSecrets()
        enablePoiUpdates()
        enableWeatherUpdates(Unit)
        enableObstacleUpdates(Unit)
        (initializeConfig.remoteConfig as RemoteConfigRepositoryImpl).initialize()
        // Waits for the first time the EULA is signed
        observeEulaSigned()
            .filter { it }
            .take(1)
            .collect {
                // Runs at most once, on the first true value, and right away if that flow already
                // reports a signed EULA. take(1) then ends the collection, so this function
                // returns. It never returns while the EULA stays unsigned. What needs the signed-in
                // user follows: analytics and the push token.
                authorizeUser()
                initializeAnalytic()
                sendToken()
            }
    }
}
