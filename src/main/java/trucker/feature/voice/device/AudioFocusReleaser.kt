/*
 * Gives up a granted audio focus request through the request-based API, which exists only from
 * Android O.
 */
package trucker.feature.voice.device

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

import androidx.annotation.RequiresApi

object AudioFocusReleaser {
    @RequiresApi(Build.VERSION_CODES.O)
    fun abandon(manager: AudioManager, focus: AudioFocusRequest) {
        manager.abandonAudioFocusRequest(focus)
    }
}
