package trucker.feature.speed.domain

/** Plays the over-limit warning until the caller is cancelled. */
interface SpeedWarningController {
    suspend fun playWarning()
}
