package trucker.feature.landing.domain

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.MapInit
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.ZoomLevel
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.profile.data.PendingVerificationRepositoryImpl
import trucker.common.profile.domain.PendingVerificationUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.feature.app.rating.domain.RatingBoosterUseCase
import trucker.feature.force.update.domain.UpdateUseCase
import trucker.feature.landing.model.LandingEvent
import trucker.feature.landing.model.MapEngine
import trucker.feature.notification.domain.NotificationUseCase
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.revenue.cat.model.Subscribe
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.library.coroutines.infrastructure.ApplicationScope

internal sealed class LandingUseCase {

    /**
     * Finishes start-up once the EULA is signed and the tutorial shown: starts the map engine (a
     * failure stores [MapInit.ERROR], which the landing screen shows with a restart button),
     * readies the places API, centres the map on the user, starts voice and offline-map updates,
     * then leaves landing for the first screen that applies, and last checks the subscription.
     */
    class Finish(
        private val syncPurchases: RevenueCatUseCase.SyncPurchases,
        private val firstLoadSubscribe: RevenueCatUseCase.FirstLoadSubscribe,
        private val observeLocationUpdate: LocationUpdateUseCase.Observe,
        private val storeMapOutlook: MapOutlookUseCase.Store,
        private val storeMapInit: MapInitUseCase.Store,
        private val checkProfileMissing: ProfileUseCase.CheckProfileMissing,
        private val loadPendingVerification: PendingVerificationUseCase.Load,
        private val storePendingVerification: PendingVerificationUseCase.Store,
        private val navigation: LandingNavigation,
        private val needToRequestNotification: NotificationUseCase.NeedToRequest,
        private val needToShowRatingBooster: RatingBoosterUseCase.NeedToShow,
        private val checkUpdateAvailable: UpdateUseCase.CheckUpdateAvailable,
        private val showUpdateAvailable: UpdateUseCase.ShowUpdateAvailable,
        private val enqueueMapUpdates: OfflineMapsUseCase.EnqueueMapUpdates,
        private val mapSdkController: MapSdkController,
        private val placesApiRepository: PlacesApiRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val initializeVoice: VoiceGuidanceUseCase.Initialize,
        private val saveSubscribeShown: RevenueCatUseCase.SaveSubscribeShown,
        private val launchPaywall: RevenueCatUseCase.LaunchPaywall,
        private val booleanParam: ConfigUseCase.BooleanParam,
    ) {

        /** Whether the EULA or the tutorial was shown in this start, that is, on a first start. */
        data class Input(val afterEula: Boolean, val afterTutorial: Boolean)

        suspend operator fun invoke(input: Input) {
            logAnalyticEvent(LandingEvent.MapEngineInit(MapEngine.HERE))
            logAnalyticEvent(LandingEvent.HereMapEngineInit.INSTANCE)
            if (!mapSdkController.initialize()) {
                logAnalyticEvent(LandingEvent.MapSdkInitError.INSTANCE)
                storeMapInit(MapInit.ERROR)
                return
            }
            logAnalyticEvent(LandingEvent.MapSdkInit.INSTANCE)
            if (!booleanParam(PLACES_API_DISABLED)) placesApiRepository.initialize()

            // The map opens on the user when a fix comes soon; otherwise it keeps its default view.
            val update = withTimeoutOrNull(LOCATION_TIMEOUT_MS) { observeLocationUpdate(Unit).first() }
            if (update is LocationUpdate.Available) {
                storeMapOutlook(MapOutlook.DEFAULT.copy(zoomLevel = ZoomLevel.LOCATION_LOCK, center = update.value.coordinate))
            }
            storeMapInit(MapInit.FINISH)
            initializeVoice()
            enqueueMapUpdates(Unit)

            val firstStart = input.afterEula || input.afterTutorial
            when {
                // A driver whose profile still has to be verified finishes that first; the pending
                // flag holds deep links back until the verification is done.
                loadPendingVerification() || checkProfileMissing() -> {
                    (storePendingVerification.repository as PendingVerificationRepositoryImpl).store(true)
                    navigation.goToProfileWebVerification()
                }
                needToRequestNotification() -> navigation.goToNotification()
                checkUpdateAvailable() -> showUpdateAvailable(Unit)
                !firstStart && needToShowRatingBooster() -> navigation.goToRatingBooster()
                else -> navigation.goToDiscover()
            }

            // The navigation above closes landing and cancels its scope, so the check runs on.
            ApplicationScope.launch {
                syncPurchases()
                // A forced subscription always shows the paywall; the reminder waits for a later start.
                when (firstLoadSubscribe()) {
                    Subscribe.FORCE -> showPaywall()
                    Subscribe.SHOW_INFO -> if (!firstStart) showPaywall()
                    Subscribe.DEFAULT -> {}
                }
            }
        }

        private suspend fun showPaywall() {
            saveSubscribeShown()
            launchPaywall()
        }

        private companion object {
            const val PLACES_API_DISABLED = "GOOGLE_PLACES_API_DISABLED"
            const val LOCATION_TIMEOUT_MS = 5_000L
        }
    }
}
