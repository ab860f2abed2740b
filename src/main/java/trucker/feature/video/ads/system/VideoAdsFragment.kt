/*
 * Plays the video ads in a PlayerView through an ExoPlayer and passes user taps and player events
 * to VideoAdsViewModel, keyed by the media id of the item now playing. The fragment observes its
 * own view lifecycle: onStart and onResume build or resume the player, onStop pauses it, and
 * onDestroy releases it. The item index and content position live in fields. They are written
 * whenever the player pauses or is released and whenever state is saved, and initializePlayer
 * seeks back to them.
 */
package trucker.feature.video.ads.system

import android.opengl.GLSurfaceView
import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.google.android.material.button.MaterialButton
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.video.ads.domain.VideoAdsUseCase
import trucker.feature.video.ads.model.VideoAdFinishReason
import trucker.feature.video.ads.presentation.VideoAdsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class VideoAdsFragment : BaseFragment(R.layout.video_ads_fragment),
    DefaultLifecycleObserver {

    private val viewModel: VideoAdsViewModel by viewModel()

    private val skipVideo: Button by bindView(R.id.skip_video)
    private val volume: MaterialButton by bindView(R.id.volume)
    private val close: Button by bindView(R.id.close)
    private val progressBar: ProgressBar by bindView(R.id.progress)
    private val playerView: PlayerView by bindView(R.id.playerView)

    /**
     * Resume point shared by onCreate, onSaveInstanceState, releasePlayer and initializePlayer;
     * C.INDEX_UNSET in startItemIndex means no seek is made.
     */
    private var startItemIndex = 0
    private var startPosition = 0L
    private var playerVolume = 0F

    private var player: ExoPlayer? = null

    override fun onInitializeViews() {
        // Observing viewLifecycleOwner makes the onStart, onResume, onStop and onDestroy overrides
        // below follow the view's lifecycle rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(this)
    }

    override suspend fun onBindStates() = viewModel.bindStates { }

    override suspend fun onBindViews() {
        configureBackAction { }

        // currentId returns null when there is no player or the timeline is empty, and that null
        // is passed on to the view model.
        close.setOnClickListener { viewModel.close(currentId()) }
        skipVideo.setOnClickListener { viewModel.skip(currentId()) }
        playerView.setOnClickListener {
            val id = currentId()
            // Opens the adUrl of the ad whose id matches the playing media id in the latest state;
            // a tap does nothing when no ad matches.
            val ad = viewModel.last().videoAds.firstOrNull { it.id == id } ?: return@setOnClickListener
            viewModel.showAds(ad.id, ad.adUrl)
        }
        volume.setOnClickListener { viewModel.toggleVolume(currentId()) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseFragment>.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            startItemIndex = savedInstanceState.getInt(ITEM_INDEX)
            startPosition = savedInstanceState.getLong(POSITION)
        } else {
            // On a fresh start the unset index makes initializePlayer skip seeking.
            startItemIndex = C.INDEX_UNSET
            startPosition = C.TIME_UNSET
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        initializePlayer()
        (playerView.videoSurfaceView as? GLSurfaceView)?.onResume()
    }

    override fun onResume(owner: LifecycleOwner) {
        // onStart has normally built the player already, so this guard stops a second player being
        // created.
        if (player == null) {
            initializePlayer()
            (playerView.videoSurfaceView as? GLSurfaceView?)?.onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        player?.let {
            startItemIndex = it.currentMediaItemIndex
            // Negative positions are clamped to 0 before being saved.
            startPosition = it.contentPosition.coerceAtLeast(0)
        }

        outState.putInt(ITEM_INDEX, startItemIndex)
        outState.putLong(POSITION, startPosition)
    }

    private fun initializePlayer() {
        if (player == null) {
            val newPlayer = ExoPlayer.Builder(requireContext())
                .build()
                .also { player = it }
                .also { playerVolume = it.volume }

            newPlayer.playWhenReady = true
            newPlayer.addListener(playerListener)
            playerView.player = newPlayer
        } else {
            // Resumes a player that onStop paused but did not release.
            player?.playWhenReady = true
        }

        // Seeks only when a saved index exists; for example, index 1 with position 4000 resumes
        // the second item 4000 ms in.
        player
            ?.takeUnless { startItemIndex == C.INDEX_UNSET }
            ?.seekTo(startItemIndex, startPosition)

    }

    override fun onStop(owner: LifecycleOwner) {
        (playerView.videoSurfaceView as? GLSurfaceView?)?.onPause()
        releasePlayer(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        releasePlayer(true)
    }

    // Saves the playback position; fully releases the player only when asked to, otherwise just pauses it.
    private fun releasePlayer(release: Boolean) {
        // Does nothing if the player was never built or was already released.
        val currentPlayer = player ?: return
        startItemIndex = currentPlayer.currentMediaItemIndex
        startPosition = currentPlayer.contentPosition.coerceAtLeast(0)
        if (release) {
            currentPlayer.release()
            currentPlayer.removeListener(playerListener)
            // Clearing the field lets the next initializePlayer build a fresh player.
            player = null
            playerView.player = null
        } else {
            currentPlayer.playWhenReady = false
        }
    }

    private val playerListener = object : Player.Listener {

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            val mediaId = mediaItem?.mediaId
            // Each transition reports the new item as displayed, matching its mediaId to an ad id;
            // items with no matching ad are ignored.
            val ad = viewModel.last().videoAds.firstOrNull { it.id == mediaId } ?: return
            viewModel.displayVideoAds(VideoAdsUseCase.DisplayVideoAds.VideoAd(ad.id))
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // Only the end of the whole playlist is handled; it finishes with
                // LastVideoFinished.
                Player.STATE_ENDED -> viewModel.finish(VideoAdFinishReason.LastVideoFinished)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Errors reported here are passed on as not recoverable.
            viewModel.playerError(error, error.errorCodeName, isRecoverable = false)
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            // This callback can also bring a null error when an error clears, so both the error
            // and its code name may be null here.
            viewModel.playerError(error, error?.errorCodeName, isRecoverable = true)
        }
    }

    private fun currentId(): String? {
        val currentPlayer = player ?: return null
        // An empty timeline gives null; otherwise the window at the current index yields the
        // mediaId of its MediaItem.
        return currentPlayer.currentTimeline.takeIf { !it.isEmpty }
            ?.getWindow(
                currentPlayer.currentMediaItemIndex,
                Timeline.Window(),
            )?.mediaItem?.mediaId
    }

    private companion object {
        const val POSITION = "position"
        const val ITEM_INDEX = "item_index"
    }
}
