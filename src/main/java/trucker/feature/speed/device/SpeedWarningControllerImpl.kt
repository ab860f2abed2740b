/*
 * Plays a repeating speed warning on the music stream. Each of the two listed tones sounds twice,
 * one second apart, followed by a twenty-second pause. A third tone then sounds three times per
 * cycle, with a twenty-second gap between cycles, until the calling coroutine is cancelled and the
 * generator is released.
 */
package trucker.feature.speed.device

import android.media.AudioManager
import android.media.ToneGenerator
import kotlinx.coroutines.delay
import trucker.feature.speed.domain.SpeedWarningController
import kotlin.time.Duration.Companion.seconds

class SpeedWarningControllerImpl : SpeedWarningController {

    companion object {
        private val DELAY_MS = 1.seconds
        private val DELAY_TONE_MS = 20.seconds
    }

    private val tones: List<Int> = listOf(
        73,
        72,
    )

    override suspend fun playWarning() {
        // Volume 80 on ToneGenerator's 0–100 scale; each call creates its own generator and
        // releases it in the finally block.
        val toneGen = ToneGenerator(AudioManager.STREAM_MUSIC, 80)
        try {
            tones.forEach { tone ->
                toneGen.startTone(tone, 500)
                delay(DELAY_MS)
                toneGen.startTone(tone, 500)
                delay(DELAY_TONE_MS)
            }

            // Repeats until the calling coroutine is cancelled
            while (true) {

                toneGen.startTone(71, 500)
                delay(DELAY_MS)
                toneGen.startTone(71, 500)
                delay(DELAY_MS)
                toneGen.startTone(71, 500)
                delay(DELAY_TONE_MS)
            }

        } finally {
            // Also runs on cancellation, the only way out of the endless loop, since delay throws
            // CancellationException.
            toneGen.release()

        }
    }
}
