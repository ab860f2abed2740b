package trucker.feature.video.ads.domain

import java.net.URL
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.app.device.Navigation
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.feature.video.ads.model.VideoAdEvent
import trucker.feature.video.ads.model.VideoAdFinishReason
import trucker.library.link.domain.LinkUseCase
import trucker.library.link.model.Link
import trucker.common.video.ads.domain.VideoAdsUseCase as CommonVideoAdsUseCase

/**
 * The video ad screen's actions. Each is logged as a VideoAdEvent; leaving the screen goes back to
 * where it was opened from.
 */
class VideoAdsUseCase private constructor() {

    /** Whether the ads play with sound; one value for the whole app run. */
    class Volume {
        val enabled = MutableStateFlow(true)
    }

    class ObserveVolume(private val volume: Volume) {
        operator fun invoke(): Flow<Boolean> = volume.enabled.asStateFlow()
    }

    class ToggleVolume(private val volume: Volume, private val logAnalyticEvent: AnalyticUseCase.LogEvent) {
        operator fun invoke(id: String?) {
            volume.enabled.value = !volume.enabled.value
            logAnalyticEvent(VideoAdEvent.ToggleVideoAdVolume(id, isMuted = !volume.enabled.value))
        }
    }

    class Skip(private val navigation: Navigation, private val logAnalyticEvent: AnalyticUseCase.LogEvent) {
        operator fun invoke(id: String?) {
            logAnalyticEvent(VideoAdEvent.SkipVideoAd(id))
            navigation.goBack()
        }
    }

    class Close(private val navigation: Navigation, private val logAnalyticEvent: AnalyticUseCase.LogEvent) {
        operator fun invoke(id: String?) {
            logAnalyticEvent(VideoAdEvent.CloseVideoAd(id))
            navigation.goBack()
        }
    }

    class Finish(private val navigation: Navigation, private val logAnalyticEvent: AnalyticUseCase.LogEvent) {
        operator fun invoke(reason: VideoAdFinishReason) {
            logAnalyticEvent(VideoAdEvent.Finish(reason))
            navigation.goBack()
        }
    }

    /** Opens the advertiser's page of the ad [id] and counts the click. */
    class ShowAds(
        private val logClickStat: CommonVideoAdsUseCase.LogClickStat,
        private val openLink: LinkUseCase.Open,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) {
        operator fun invoke(id: String, adUrl: String) {
            logAnalyticEvent(VideoAdEvent.OpenVideoAd(id))
            logClickStat(CommonVideoAdsUseCase.LogClickStat.VideoAdId(id))
            openLink(Link(URL(adUrl)))
        }
    }

    /** Counts one display of an ad. */
    class DisplayVideoAds(private val logDisplayStat: CommonVideoAdsUseCase.LogDisplayStat) {
        data class VideoAd(val id: String)

        operator fun invoke(videoAd: VideoAd) {
            logDisplayStat(CommonVideoAdsUseCase.LogDisplayStat.VideoAdId(videoAd.id))
        }
    }

    /** Logs a player error; one the player can't recover from ends the screen. */
    class PlayerError(private val finish: Finish, private val logAnalyticEvent: AnalyticUseCase.LogEvent) {
        operator fun invoke(error: Exception?, textError: String?, isRecoverable: Boolean) {
            logAnalyticEvent(VideoAdEvent.PlayerError(error, textError, changed = isRecoverable))
            if (!isRecoverable) finish(VideoAdFinishReason.NoVideo)
        }
    }

    /** Turns the sound back on for the next screen. */
    class Clear(private val volume: Volume) {
        operator fun invoke() {
            volume.enabled.value = true
        }
    }
}
