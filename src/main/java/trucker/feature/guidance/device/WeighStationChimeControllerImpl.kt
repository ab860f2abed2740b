/*
 * Plays a short alert of two tones on the music audio stream at 80% of the maximum volume. A new
 * tone generator is created for each call and is always released at the end.
 */
package trucker.feature.guidance.device

import android.media.AudioManager
import android.media.ToneGenerator
import kotlinx.coroutines.delay
import trucker.feature.guidance.domain.WeighStationChimeController
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class WeighStationChimeControllerImpl : WeighStationChimeController {
    suspend fun playChime() {
        val toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME * 8 / 10)

        try {
            repeat(times = CHIME_REPEAT_COUNT) {
                toneGenerator.startTone(CHIME_TONE_TYPE, CHIME_TONE_DURATION_MS)
                // startTone returns at once, so the 400 ms delay covers the 300 ms tone and adds a
                // 100 ms gap.
                delay(duration = DELAY)
            }
        } finally {
            // This also runs if the coroutine is cancelled while waiting, so the generator is
            // freed on every exit.
            toneGenerator.release()
        }
    }

    private companion object {
        private const val CHIME_REPEAT_COUNT = 2
        private const val CHIME_TONE_TYPE = 71
        private const val CHIME_TONE_DURATION_MS = 300
        val DELAY = 400.toDuration(DurationUnit.MILLISECONDS)
    }
}
