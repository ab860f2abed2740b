package trucker.feature.voice.device

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class VoiceAssistantObserver(private val impl: VoiceAssistantImpl) {

    suspend fun onVolumeChanged(index: Int) {
        // Stores the index as given; no range check happens here.
        impl.volume = index
    }

    // Suspends until the text-to-speech engine has reported its init status
    suspend fun awaitFirstStatus(): Int {
        return impl.status.filterNotNull().first()
    }
}
