/*
 * Models the closed set of analytic events a video ad flow can report, each case carrying the ad
 * id or details needed for that event.
 */
package trucker.feature.video.ads.model

import trucker.common.analytic.model.AnalyticEvent

/**
 * Sealed, so a when expression over these events can be exhaustive without an else branch.
 */
internal sealed class VideoAdEvent : AnalyticEvent {
    data class Finish(val reason: VideoAdFinishReason) : VideoAdEvent()
    data class SkipVideoAd(val id: String?) : VideoAdEvent()
    data class CloseVideoAd(val id: String?) : VideoAdEvent()
    data class OpenVideoAd(val id: String?) : VideoAdEvent()

    data object LoyalShown : VideoAdEvent()
    data object LoyalConfirm : VideoAdEvent()

    data class ToggleVideoAdVolume(
        val id: String?,
        val isMuted: Boolean,
    ) : VideoAdEvent()

    data class PlayerError(
        val error: Exception?,
        val textError: String?,
        val changed: Boolean,
    ) : VideoAdEvent()
}
