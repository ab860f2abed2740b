/*
 * Reads one boolean remote config flag, chosen by classId, and exposes it as a function with no
 * arguments.
 */
package trucker.feature.voice.device

import trucker.common.config.domain.RemoteConfigRepository

class RemoteFlagProvider(
    private val repository: RemoteConfigRepository,
    private val classId: Int
) : () -> Boolean {
    override fun invoke(): Boolean {
        return when (classId) {
            0 -> repository.getBoolean("LOG_TTS")
            1 -> repository.getBoolean("GOOGLE_PLACES_API_DISABLED")
            2 -> repository.getBoolean("SHOW_RESTART_APP_ON_ROUTE_CALCULATION_ERROR")
            else -> repository.getBoolean("VOICE_NAV_AUDIO_ATTRIBUTES")
        }
    }
}
