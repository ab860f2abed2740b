package trucker.feature.video.ads.model

import trucker.feature.route.calculation.model.ErrorFallback

/** Why the video ad screen ended. */
sealed interface VideoAdFinishReason {
    /** The route can't be calculated, so there is nothing to wait for. */
    data object NoRoute : VideoAdFinishReason

    /** No video could be played. */
    data object NoVideo : VideoAdFinishReason

    /** The last video of the playlist has played. */
    data object LastVideoFinished : VideoAdFinishReason

    /** The route is ready, but only through a fallback the driver has to see. */
    data class FallbackUsed(val fallback: ErrorFallback) : VideoAdFinishReason
}
