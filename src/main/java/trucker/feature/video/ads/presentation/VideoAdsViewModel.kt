/*
 * Runs the video ad screen shown while a route is calculated, keeping the ad playlist, the volume
 * flag and the progress and skip button state in one State. Three flows started in init feed that
 * state through update: the ad list, the volume setting, and a progress timer combined with route
 * calculation progress. The combined flow either ends the screen early through finish or, once the
 * timer reaches 100 and the route is done, unlocks skipping and stops the playlist. Cleanup is
 * handed to clear when the view model is cleared.
 */
package trucker.feature.video.ads.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import trucker.common.video.ads.domain.VideoAdsUseCase.ObserveVideos
import trucker.common.video.ads.domain.VideoAdsUseCase.SaveLastTimeShown
import trucker.feature.route.calculation.domain.RouteCalculationUseCase.Observe
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.video.ads.domain.VideoAdsUseCase.Clear
import trucker.feature.video.ads.domain.VideoAdsUseCase.Close
import trucker.feature.video.ads.domain.VideoAdsUseCase.DisplayVideoAds
import trucker.feature.video.ads.domain.VideoAdsUseCase.Finish
import trucker.feature.video.ads.domain.VideoAdsUseCase.ObserveVolume
import trucker.feature.video.ads.domain.VideoAdsUseCase.PlayerError
import trucker.feature.video.ads.domain.VideoAdsUseCase.ShowAds
import trucker.feature.video.ads.domain.VideoAdsUseCase.Skip
import trucker.feature.video.ads.domain.VideoAdsUseCase.ToggleVolume
import trucker.feature.video.ads.model.VideoAdFinishReason
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

class VideoAdsViewModel(
    val skip: Skip,
    val close: Close,
    val finish: Finish,
    val showAds: ShowAds,
    val displayVideoAds: DisplayVideoAds,
    val playerError: PlayerError,
    val toggleVolume: ToggleVolume,
    val clear: Clear,
    getVideoAds: ObserveVideos,
    getVolume: ObserveVolume,
    routeCalculationUseCase: Observe,
    saveLastTimeShownUseCase: SaveLastTimeShown,
) : ReducingViewModel<VideoAdsViewModel.State>(
    initialState = VideoAdsViewModel.State(
        videoAds = emptyList(),
        volume = true,
        progress = 0,
        skipEnabled = false,
        skipText = Text.Resource(R.string.video_ad_skip, emptyList()),
        stopPlaylist = false,
    )
) {
    /**
     * Set when a route error can still be recalculated, so that a later Done finishes with
     * FallbackUsed even if that Done reports no fallback.
     */
    var routeViolatesOptions = false

    /** Set once the screen has been finished because no route can be calculated. */
    private var finishedWithNoRoute = false

    init {
        // Launched on its own so the save does not hold up the flow subscriptions below.
        viewModelScope.launch { saveLastTimeShownUseCase() }
        getVideoAds().onEach { videos ->
            setState {
                // Each emission replaces the whole playlist, keeping only id, uri and adUrl of
                // each ad; null means no videos yet.
                copy(videoAds = videos.orEmpty().map { State.VideoAd(it.id.toString(), it.localUri, it.targetUrl) })
            }
        }.launchIn(viewModelScope)
        getVolume().onEach {
            setState {
                copy(volume = it)
            }
        }.launchIn(viewModelScope)
        // The progress timer and the route calculation together decide when the ads may be skipped
        combine(progressTimer(), routeCalculationUseCase()) { progressValue, progress ->
            when {
                // Checked first, so an error is handled whatever the timer value is.
                progress is RouteCalculationProgress.Error -> {
                    if (progress.cannotBeRecalculated()) {
                        if (!finishedWithNoRoute) {
                            finishedWithNoRoute = true
                            finish(VideoAdFinishReason.NoRoute)
                        }
                    } else {
                        routeViolatesOptions = true
                    }
                }
                // Both conditions must hold: a timer at 100 with the route still Loading falls to
                // the else branch, which shows 100 with skip disabled. A state that is neither
                // Loading nor Done leaves the state unchanged.
                progressValue == 100 && progress !is RouteCalculationProgress.Loading -> {
                    when (progress) {
                        is RouteCalculationProgress.Done -> {
                            // When only routeViolatesOptions is set, the reason carries a
                            // fallbackUsed of NONE.
                            if (routeViolatesOptions || progress.fallbackUsed != ErrorFallback.NONE) {
                                val fullProgress = VideoAdFinishReason.FallbackUsed(progress.fallbackUsed)
                                finish(fullProgress)
                            } else {
                                // This is the only place that enables skipping and sets
                                // stopPlaylist.
                                setState {
                                    copy(
                                        progress = 100,
                                        skipEnabled = true,
                                        skipText = Text.Resource(R.string.route_calculate_ready, emptyList()),
                                        stopPlaylist = true
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                }
                else -> {
                    // combine emits whenever either flow emits, so the bar follows the timer while
                    // the route is still loading.
                    setState {
                        copy(
                            progress = progressValue,
                            skipEnabled = false,
                            skipText = Text.Resource(R.string.route_calculate_route_calculating, emptyList())
                        )
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    override fun onCleared() = clear()

    private companion object;

    /**
     * Immutable snapshot of the screen; every change is made with copy inside update.
     */
    data class State(
        val videoAds: List<VideoAd>,
        val volume: Boolean,
        val progress: Int,
        val skipEnabled: Boolean,
        val skipText: Text,
        val stopPlaylist: Boolean
    ) : ViewModelState {

        data class VideoAd(
            val id: String,
            val uri: String,
            val adUrl: String,
        )
    }
}

/** Counts from 0 to 100, one step every 100 ms: the progress shown while the route is calculated. */
private fun progressTimer(): Flow<Int> = flow {
    for (value in 0..100) {
        emit(value)
        if (value < 100) delay(100.milliseconds)
    }
}
