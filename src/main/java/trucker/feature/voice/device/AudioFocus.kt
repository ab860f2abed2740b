/*
 * Pairs an optional audio focus request with a batch and a music volume index.
 */
package trucker.feature.voice.device

import android.media.AudioFocusRequest

data class AudioFocus(
    val batch: String?,
    val request: AudioFocusRequest?,
    val musicVolumeIndex: Int
)
