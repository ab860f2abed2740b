/*
 * Turns guidance messages into Android text-to-speech output for navigation, and chooses the
 * engine language and voice for English or Spanish. Each spoken message is queued as a batch of
 * three utterances: a leading silence, the text and a trailing silence, all sharing one numeric
 * id. The utterance listener grabs audio focus when the leading silence starts. It may raise the
 * music stream volume when the text starts, and it restores the volume and drops focus when the
 * trailing silence starts, the utterance stops or fails, or a timeout passes. The `audioFocus`
 * flow is the shared record of which batch owns focus and which volume to restore. Diagnostic
 * snapshots are merged into the signed-in user's Firestore document; a few writes depend on the
 * remote `log` flag.
 */
package trucker.feature.voice.device

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import androidx.annotation.Keep
import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.here.sdk.core.LanguageCode
import com.here.sdk.navigation.ManeuverNotificationOptions
import trucker.common.unit.model.UnitSystem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.maps.data.HereSDKManager
import trucker.feature.voice.domain.AppVolumeRepository
import trucker.feature.voice.domain.UseSystemVolumeLevelRepository
import trucker.feature.voice.domain.VoiceAssistant
import trucker.feature.voice.model.NotificationType
import trucker.feature.voice.model.VoiceGuidance
import trucker.feature.voice.model.Voices
import trucker.library.coroutines.infrastructure.ApplicationScope
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.getUserId
import trucker.library.firebase.data.Firestore
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import trucker.library.logging.logD
import trucker.library.logging.logE
import trucker.library.logging.logFirebase

/**
 * Settings are read from the shared fields on each call, not captured, so preference changes apply
 * to the next utterance.
 */
class VoiceAssistantImpl(
    private val unitSystemTransformer: UnitSystemTransformer,
    volumePreference: AppVolumeRepository,
    useSystemVolumePreference: UseSystemVolumeLevelRepository,
    remoteConfigRepository: RemoteConfigRepository,
    auth: Auth,
    firestore: Firestore,
    context: Context
) : VoiceAssistant {

    /**
     * Counter behind utterance ids; it is incremented after each read, so the first batch is "0".
     */
    private var messageId = 0
    /**
     * Mirrors the preference collected in init; a null emission resets it to false.
     */
    private var useSystemVolumeLevel = false
    private val auth by lazy(FirebaseAuthProvider(auth))
    private val firestore: FirebaseFirestore = firestore.value
    /**
     * Created on first access; the init callback stores the engine status, which `isReady` and
     * `waitActivation` depend on.
     */
    override val textToSpeech by lazy { TextToSpeech(context) { status.value = it } }
    internal val audioManager by lazy { context.getSystemService<AudioManager>() }
    /**
     * Null until the engine reports its init status, then TextToSpeech.SUCCESS or an error code.
     */
    internal val status = MutableStateFlow<Int?>(null)
    /**
     * App voice volume as a percentage; it is scaled by the stream maximum or divided by 100 when
     * speaking.
     */
    internal var volume = 100
    /**
     * Focus held by the batch now playing, or null; `releaseAudio` clears it with compareAndSet so
     * only one release restores volume.
     */
    override val audioFocus = MutableStateFlow<AudioFocus?>(null)
    /**
     * Stops speech on permanent or transient focus loss; a duckable loss is not in `focusLoss`, so
     * speech continues at reduced volume.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange in focusLoss) textToSpeech.stop()
    }
    private val log: Boolean by lazy(RemoteFlagProvider(remoteConfigRepository, 0))
    internal val navigationAudio: Boolean by lazy(RemoteFlagProvider(remoteConfigRepository, 3))
    /**
     * When the navigation audio flag is on, both the engine and the focus request use
     * navigation-guidance speech attributes; when off, this is null and speech goes to the music
     * stream instead.
     */
    private val navigationAudioAttributes: AudioAttributes? by lazy {
        if (navigationAudio) {
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        } else {
            null
        }
    }
    private val tag = VoiceAssistant::class.simpleName ?: "VoiceAssistant"

    // Music stream volume is driven by the app only when navigation audio is off and the system level isn't used
    private val overrideMusicVolume: Boolean
        get() = !navigationAudio && !useSystemVolumeLevel

    override val voiceGuidance = MutableStateFlow<VoiceGuidance>(VoiceGuidance.Enabled.All)
    /**
     * Set by `activate`: true only when no voice could be chosen and `setLanguage` also failed.
     */
    override val voiceDataMissing = MutableStateFlow(false)

    /**
     * Both preferences are collected for the life of the application scope; a null volume keeps
     * the last known value.
     */
    init {
        volumePreference.observe()
            .onEach { volume = it ?: volume }
            .launchIn(ApplicationScope)
        useSystemVolumePreference.observe()
            .onEach { useSystemVolumeLevel = it ?: false }
            .launchIn(ApplicationScope)
    }

    /**
     * Does nothing unless the engine reported SUCCESS. "es" maps to Spanish (Spain) and any other
     * code, such as "fr", to US English, for both the engine and HERE maneuver notifications.
     */
    @Suppress("NestedBlockDepth")
    override fun activate(voices: Voices) {
        val languageCode = voices.languageCode
        if (isReady()) {
            val preferredLocale = if (languageCode == "es") esES else enUS
            navigationAudioAttributes?.let {
                textToSpeech.setAudioAttributes(it)
            }
            // A negative result means missing data or an unsupported language; it feeds
            // `voiceDataMissing` and the fallback report.
            val languageResult = textToSpeech.setLanguage(preferredLocale)
            // Installs the listener that drives audio focus and volume for each batch.
            textToSpeech.setOnUtteranceProgressListener(UtteranceListener())

            // Maneuver language is only updated when the map is initialized and a navigator
            // exists; otherwise the update is logged and skipped, but voice selection continues.
            if (HereSDKManager.isMapInitFinished) {
                HereSDKManager.navigator?.let {
                    val options = it.maneuverNotificationOptions
                    options.language = if (languageCode == "es") LanguageCode.ES_ES else LanguageCode.EN_US
                    it.maneuverNotificationOptions = options
                } ?: logE(HereSDKManager, "Maneuver notification options update dropped: navigator is null"
                )
            } else {
                logE(HereSDKManager, "Maneuver notification options update dropped: map not initialized")
            }
            // Tries the requested voice names in order first; the fallback below only runs when
            // none of them is installed.
            val preferredVoice = findVoice(voices)
            // Without a preferred voice, take the first offline voice available for the requested language
            val selectedVoice = preferredVoice
                ?: preferredLocale.getLanguage3()?.let { language ->
                    (if (isReady()) textToSpeech.voices.orEmpty() else null)?.firstOrNull { voice ->
                        voice.locale?.getLanguage3() == language &&
                            isLanguageAvailable(voice) &&
                            !voice.isNetworkConnectionRequired
                    }
                }
            selectedVoice?.let { textToSpeech.voice = it }
            // Example: no voice found and `setLanguage` returned LANG_MISSING_DATA (-1) gives
            // true; a found fallback voice gives false whatever the language result.
            val voiceDataMissing = selectedVoice == null && languageResult < 0
            this.voiceDataMissing.value = voiceDataMissing
            // Reports are only written when the requested voice was not installed.
            if (preferredVoice == null) {
                if (selectedVoice == null && log) {
                    runCatching {
                        // Voice list is sorted by `voiceSort` descending, then grouped by locale.
                        // Locales keep the order of their best voice, so supported offline voices
                        // come first.
                        userDocument()?.set(
                            FirebaseTtsVoices(
                                FirebaseTtsVoices.Payload(
                                    voices = textToSpeech.voices.orEmpty().sortedWith(Comparator<Voice> { a, b ->
                                        voiceSort(b) - voiceSort(a)
                                    }
                                    ).groupBy { it.locale }.flatMap { (_, group) -> group }.map { it.toFirebase() }
                                )
                            ),
                            SetOptions.MERGE_ALL_FIELDS
                        )
                    }.also { result ->
                        result.exceptionOrNull()?.let { throwable ->
                            logE(this, "Failed to store tts voices: $throwable")
                        }
                    }
                    logFirebase(null, Exception("Unable to find tts voice: ${voices.name}"))
                }

                // Written whatever the `log` flag; the reason is "language_missing" when the
                // engine rates the locale missing or unsupported, otherwise "no_voice".
                if (voiceDataMissing) {
                    val languageStatus = textToSpeech.isLanguageAvailable(preferredLocale)
                    val reason = if (languageStatus in languageNotAvailableStatuses) "language_missing" else "no_voice"
                    runCatching {
                        userDocument()?.set(
                            FirebaseTtsNoVoice(
                                FirebaseTtsNoVoice.Tts(
                                    FirebaseTtsNoVoice.Payload(
                                        requestedVoice = voices.name,
                                        reason = reason,
                                        languageStatus = languageStatus,
                                        defaultEngine = textToSpeech.defaultEngine,
                                        locale = preferredLocale.toString()
                                    )
                                )
                            ),
                            SetOptions.MERGE_ALL_FIELDS
                        )
                    }.also { result ->
                        result.exceptionOrNull()?.let { throwable ->
                            logE(this, "Failed to store tts no voice: $throwable")
                        }
                    }
                } else if (log) {
                    // Records the fallback voice chosen; its fields are null when no voice was set
                    // but `setLanguage` succeeded.
                    runCatching {
                        userDocument()?.set(
                            FirebaseTtsVoiceFallback(
                                FirebaseTtsVoiceFallback.Tts(
                                    FirebaseTtsVoiceFallback.Payload(
                                        requestedVoice = voices.name,
                                        fallbackVoice = selectedVoice?.name,
                                        fallbackLocale = selectedVoice?.locale?.toString(),
                                        languageResult = languageResult,
                                        defaultEngine = textToSpeech.defaultEngine,
                                        locale = preferredLocale.toString()
                                    )
                                )
                            ),
                            SetOptions.MERGE_ALL_FIELDS
                        )
                    }.also { result ->
                        result.exceptionOrNull()?.let { throwable ->
                            logE(this, "Failed to store tts voice fallback: $throwable")
                        }
                    }
                }
            }
        }
    }

    /**
     * Touching the lazy engine creates it, so its init callback can fire; then it waits for that
     * status for up to ACTIVATION_TIMEOUT.
     */
    override suspend fun initialize() {
        textToSpeech
        waitActivation()
        // A timeout leaves the status null and a failed init leaves an error code; both are
        // recorded along with the engine's languages.
        if (!isReady()) {
            runCatching {
                userDocument()?.set(
                    FirebaseTtsNotReady(
                        FirebaseTtsNotReady.Tts(
                            FirebaseTtsNotReady.Payload(
                                availableLanguages = textToSpeech.availableLanguages.map(Locale::toString),
                                defaultEngine = textToSpeech.defaultEngine,
                                status = status.value
                            )
                        )
                    ),
                    SetOptions.MERGE_ALL_FIELDS
                )
            }.also { result ->
                result.exceptionOrNull()?.let { throwable -> logE(this, "Failed to store tts not ready: $throwable") }
            }
        }
        // Runs even when the engine is not ready, so the init snapshot may contain null voices.
        val defaultVoice = textToSpeech.defaultVoice
        val voice = textToSpeech.voice
        if (log) {
            runCatching {
                userDocument()?.set(
                    FirebaseTtsInit(
                        FirebaseTtsInit.Payload(
                            availableLanguages = textToSpeech.availableLanguages.map(Locale::toString),
                            defaultEngine = textToSpeech.defaultEngine,
                            voiceLocale = voice?.locale?.toString(),
                            defaultLocale = defaultVoice?.locale?.toString(),
                            voiceDetails = voice?.toFirebase(),
                            defaultVoiceDetails = defaultVoice?.toFirebase()
                        )
                    ),
                    SetOptions.MERGE_ALL_FIELDS
                )
            }.onFailure { logE(this@VoiceAssistantImpl, "Failed to store tts init: $it") }
        }
    }

    /** Sets the unit system maneuver notifications speak distances in. */
    internal fun applyUnitSystem(options: ManeuverNotificationOptions, unitSystem: UnitSystem) {
        options.unitSystem = unitSystemTransformer.toExternal(unitSystem)
    }

    /**
     * False when AudioManager is unavailable or no output device has a Bluetooth or BLE type.
     */
    internal fun isBluetoothAudioConnected(): Boolean =
        audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)?.any { it.type in bluetoothOutputTypes } ?: false

    /**
     * A voice counts as available unless the engine rates its locale missing data or unsupported.
     */
    private fun isLanguageAvailable(voice: Voice): Boolean =
        textToSpeech.isLanguageAvailable(voice.locale) !in languageNotAvailableStatuses

    /**
     * Dispatches on the utterance id prefix: the leading silence acquires focus, the message
     * adjusts volume, and the trailing silence releases.
     */
    internal fun onUtteranceStart(utteranceId: String?) {
        val audioManager = audioManager ?: return
        val audioFocus = audioFocus
        if (utteranceId?.startsWith(SILENCE_BEFORE) == true) {
            val batchId = batch(utteranceId)
            // With the app controlling music volume, it asks for exclusive transient focus;
            // otherwise it lets other audio duck. Before API 26 there is no request object and the
            // legacy call on the music stream is used.
            val request = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioFocusRequest.Builder(if (overrideMusicVolume) {
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                } else {
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                }
                ).setOnAudioFocusChangeListener(focusListener)
                    .apply { navigationAudioAttributes?.let(this::setAudioAttributes) }
                    .build()
            } else null

            val focused = request?.let(audioManager::requestAudioFocus) ?: audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)

            // Without focus, the batch is stopped unless a call is active and Bluetooth audio is
            // connected. In that case speech continues without focus.
            if (focused != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                logD(audioManager, "TTS audio focus request not granted for $batchId")
                if (audioManager.mode !in inCallModes || !isBluetoothAudioConnected()) {
                    textToSpeech.stop()
                    return
                }
            }
            // An earlier focus still held keeps its saved index, so the volume from before
            // overlapping batches is what gets restored; -1 means nothing to restore.
            val musicVolumeIndex = audioFocus.value?.musicVolumeIndex ?: if (overrideMusicVolume) {
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            } else -1
            audioFocus.value = AudioFocus(
                batch = batchId,
                request = request,
                musicVolumeIndex = musicVolumeIndex
            )
            // Release the focus even if the closing silence never starts
            ApplicationScope.launch {
                // Releases only if this batch still owns focus after 30 s; a newer batch's focus
                // is left alone.
                delay(FOCUS_TIMEOUT)
                releaseAudioOf(batchId)
            }
        } else if (utteranceId?.startsWith(tag) == true) {
            val isSample = utteranceId.endsWith("_sample")
            if (overrideMusicVolume) {
                // Integer scaling, for example max 15 and volume 60 gives 15 * 60 / 100 = 9.
                val volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volume / 100
                // Skips the change when the target equals the volume saved before the batch,
                // unless it is a sample; samples show the system volume UI.
                if (audioFocus.value != null && volume == audioFocus.value?.musicVolumeIndex && isSample.not()) return
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, if (isSample) AudioManager.FLAG_SHOW_UI else 0)
            }
        } else if (utteranceId?.startsWith(SILENCE_AFTER) == true) {
            // Trailing silence starting means the message has finished, so focus for its batch is
            // released here rather than in onDone.
            releaseAudioOf(batch(utteranceId))
        }
    }

    internal fun onUtteranceError(errorCode: Int?, utteranceId: String?) {
        val activeBatch = audioFocus.value?.batch
        // Compares batch ids, so an error from a batch already replaced by a newer one is only
        // logged at debug level.
        val isLatest = activeBatch == batch(utteranceId)
        // Release is a no-op when the failed batch no longer owns focus.
        releaseAudioOf(batch(utteranceId))
        if (!isLatest) {
            logD(this, "TTS utterance $utteranceId superseded, error $errorCode")
            return
        }
        logE(this, "TTS utterance error $errorCode for $utteranceId")
        if (log) {
            runCatching {
                userDocument()?.set(
                    FirebaseTtsSpeakError(
                        FirebaseTtsSpeakError.Tts(
                            FirebaseTtsSpeakError.Payload(errorCode, utteranceId)
                        )
                    ),
                    SetOptions.MERGE_ALL_FIELDS
                )
            }.onFailure { logE(this, "Failed to store tts speak error: $it") }
        }
    }

    /**
     * Null ids, such as those `batch` returns for ids without '#', never match, so they release
     * nothing.
     */
    internal fun releaseAudioOf(batchId: String?) {
        val focus = audioFocus.value ?: return
        if (batchId != null && batchId == focus.batch) {
            releaseAudio(focus)
        }
    }

    /**
     * Returns early when another caller already cleared or replaced this focus, which prevents a
     * second volume restore.
     */
    override fun releaseAudio(
        focus: AudioFocus
    ) {
        val audioManager = audioManager ?: return
        if (!audioFocus.compareAndSet(focus, null)) return
        // Restores the music volume saved when focus was taken, only if the app is overriding it
        // and a value was saved.
        if (overrideMusicVolume && focus.musicVolumeIndex != -1) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, focus.musicVolumeIndex, 0)
        }
        // Abandons via the request object when one was built; otherwise it falls back to the
        // listener-based call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focus.request?.let(audioManager::abandonAudioFocusRequest) ?: audioManager.abandonAudioFocus(focusListener)
        } else {
            audioManager.abandonAudioFocus(focusListener)
        }
    }

    /**
     * Returns false without speaking when a suppression rule applies, checked in order: engine not
     * ready, then a call without Bluetooth, then guidance disabled, then warnings-only for a
     * non-warning cue.
     */
    @Suppress("NestedBlockDepth")
    override fun speak(message: String, guidanceLevel: NotificationType): Boolean {
        val ready = isReady()
        val inCall = audioManager?.mode in inCallModes
        val bluetoothConnected = isBluetoothAudioConnected()
        val level = voiceGuidance.value
        val suppression = when {
            ready.not() -> SuppressionReason.NOT_READY
            inCall && bluetoothConnected.not() -> SuppressionReason.IN_CALL
            level is VoiceGuidance.Disabled -> SuppressionReason.LEVEL_DISABLED
            level is VoiceGuidance.Enabled.Warning &&
                guidanceLevel != NotificationType.WARNING ->
                SuppressionReason.LEVEL_WARNING_ONLY
            else -> null
        }
        // Every suppression is logged locally; the Firestore record needs the `log` flag.
        suppression?.let { reason ->
            logE(this, "Guidance cue suppressed: ${reason.value}")
            if (log) {
                runCatching {
                    userDocument()?.set(
                        FirebaseTtsSuppressed(
                            FirebaseTtsSuppressed.Tts(
                                FirebaseTtsSuppressed.Payload(
                                    reason = reason.value,
                                    guidanceLevel = guidanceLevel.name
                                )
                            )
                        ),
                        SetOptions.MERGE_ALL_FIELDS
                    )
                }.onFailure { logE(this@VoiceAssistantImpl, "Failed to store tts suppressed: $it") }
            }
            return false
        }
        speak(message, isSample = false)
        return true
    }

    /**
     * Can be called directly for samples; this path skips the guidance-level and call checks.
     */
    override fun speak(
        message: String,
        isSample: Boolean
    ) {
        // When the app drives the music stream volume, the engine plays at full scale; otherwise
        // the percentage is passed as a gain, for example 60 gives 0.6f.
        val volume = if (overrideMusicVolume) {
            1f
        } else {
            volume / 100f
        }
        // With navigation audio the stream comes from the audio attributes set in `activate`, so
        // only the volume is passed.
        val usageAttributes = if (navigationAudio) {
            bundleOf(
                TextToSpeech.Engine.KEY_PARAM_VOLUME to volume
            )
        } else {
            bundleOf(
                TextToSpeech.Engine.KEY_PARAM_STREAM to AudioManager.STREAM_MUSIC,
                TextToSpeech.Engine.KEY_PARAM_VOLUME to volume
            )
        }
        val messageId = messageId++.toString()

        // QUEUE_FLUSH drops whatever is still queued, so a new message cuts off the previous batch
        // before its trailing silence releases focus. The focus timeout and onStop cover that
        // case.
        textToSpeech.playSilentUtterance(SILENCE_BEFORE_DURATION, TextToSpeech.QUEUE_FLUSH, "$SILENCE_BEFORE#$messageId")
        textToSpeech.speak(message, TextToSpeech.QUEUE_ADD, usageAttributes, "$tag#$messageId${if (isSample) { "_sample" } else { "" }}")
        // Silence durations are in milliseconds; the trailing one starting is what signals the end
        // of the message.
        textToSpeech.playSilentUtterance(SILENCE_AFTER_DURATION, TextToSpeech.QUEUE_ADD, "$SILENCE_AFTER#$messageId")
    }

    /**
     * Disabling stops speech only if the engine is ready and releases any focus held, which also
     * restores the saved music volume.
     */
    override fun updateGuidanceLevel(guidance: VoiceGuidance) {
        if (log) {
            runCatching {
                userDocument()?.set(
                    FirebaseTtsVoiceLevel(
                        FirebaseTtsVoiceLevel.Payload(
                            level = when (guidance) {
                                is VoiceGuidance.Enabled.Warning -> "Enabled.Warning"
                                is VoiceGuidance.Enabled.All -> "Enabled.All"
                                is VoiceGuidance.Disabled -> "Disabled"
                            }
                        )
                    ),
                    SetOptions.MERGE_ALL_FIELDS
                )
            }.onFailure { logE(this@VoiceAssistantImpl, "Failed to store tts voice level: $it") }
        }
        voiceGuidance.value = guidance
        if (guidance is VoiceGuidance.Disabled) {
            if (isReady()) {
                textToSpeech.stop()
            }
            audioFocus.value?.let { releaseAudio(it) }
        }
    }

    /**
     * Null when no user is signed in, which makes every Firestore write here a no-op.
     */
    private fun userDocument(): DocumentReference? {
        val userId = auth.getUserId() ?: return null
        return firestore.collection("users").document(userId)
    }

    /**
     * True only after the engine init callback reported SUCCESS.
     */
    override fun isReady() = status.value == TextToSpeech.SUCCESS

    /**
     * Returns on the first non-null status or after ACTIVATION_TIMEOUT; it does not signal which
     * one happened.
     */
    internal suspend fun waitActivation() {
        withTimeoutOrNull(ACTIVATION_TIMEOUT) {
            status.first { it != null }
        }
    }

    /**
     * Returns the first name in `voiceNames` order that matches an installed voice; null when the
     * engine is not ready or nothing matches.
     */
    override fun findVoice(voices: Voices): Voice? {
        val installedVoices = if (isReady()) textToSpeech.voices.orEmpty() else null
        return installedVoices?.associateBy { it.name }?.let { lookup ->
            voices.voiceNames.firstNotNullOfOrNull { lookup[it] }
        }
    }

    /**
     * Score from 0 to 6: English or Spanish adds 3, an available language adds 2, and offline use
     * adds 1. For example, an installed offline Spanish voice scores 6.
     */
    private fun voiceSort(voice: Voice): Int =
        (if (voice.locale.getLanguage3() in localeLang) 3 else 0) +
            (if (isLanguageAvailable(voice)) 2 else 0) +
            (if (voice.isNetworkConnectionRequired.not()) 1 else 0)

    /**
     * Every callback maps the utterance id back to its batch through the handlers above.
     */
    private inner class UtteranceListener : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {
            onUtteranceStart(utteranceId)
        }

        // Left empty because release happens when the trailing silence starts.
        override fun onDone(utteranceId: String?) {
        }

        @Deprecated("Deprecated in Java") override fun onError(utteranceId: String?) { onUtteranceError(null, utteranceId) }
        override fun onError(utteranceId: String?, errorCode: Int) { onUtteranceError(errorCode, utteranceId) }
        // Stopped or flushed utterances release focus when their batch still owns it.
        override fun onStop(utteranceId: String?, interrupted: Boolean) { releaseAudioOf(batch(utteranceId)) }
    }

    /**
     * `supported` uses the same three tests as the fallback search in `activate`.
     */
    private fun Voice.toFirebase() = FirebaseVoice(
        name = name,
        supported = locale.getLanguage3() in localeLang &&
            isLanguageAvailable(this) &&
            !isNetworkConnectionRequired,
        locale = locale?.toString(),
        network = isNetworkConnectionRequired,
        languageStatus = textToSpeech.isLanguageAvailable(locale),
        details = toString()
    )

    @Keep
    private data class FirebaseTtsInit(
        val tts: Payload
    ) {
        @Keep
        data class Payload(
            val availableLanguages: List<String> = listOf(),
            val defaultEngine: String? = null,
            val voiceLocale: String? = null,
            val defaultLocale: String? = null,
            val voiceDetails: FirebaseVoice? = null,
            val defaultVoiceDetails: FirebaseVoice? = null
        )
    }

    /**
     * Nested wrappers place the data at tts.notReady, and the merge write leaves other tts fields
     * untouched.
     */
    @Keep
    private data class FirebaseTtsNotReady(
        val tts: Tts
    ) {
        @Keep
        data class Tts(
            val notReady: Payload
        )

        @Keep
        data class Payload(
            val availableLanguages: List<String> = listOf(),
            val defaultEngine: String? = null,
            val status: Int? = null
        )
    }

    /**
     * Stored under tts.noVoice.
     */
    @Keep
    private data class FirebaseTtsNoVoice(
        val tts: Tts
    ) {
        @Keep
        data class Tts(
            val noVoice: Payload
        )

        @Keep
        data class Payload(
            val requestedVoice: String = "",
            val reason: String = "no_voice",
            val languageStatus: Int? = null,
            val defaultEngine: String? = null,
            val locale: String? = null
        )
    }

    /**
     * Stored under tts.voiceFallback.
     */
    @Keep
    private data class FirebaseTtsVoiceFallback(
        val tts: Tts
    ) {
        @Keep
        data class Tts(
            val voiceFallback: Payload
        )

        @Keep
        data class Payload(
            val requestedVoice: String = "",
            val fallbackVoice: String? = null,
            val fallbackLocale: String? = null,
            val languageResult: Int? = null,
            val defaultEngine: String? = null,
            val locale: String? = null
        )
    }

    /**
     * Stored as tts.level.
     */
    @Keep
    private data class FirebaseTtsVoiceLevel(
        val tts: Payload
    ) {
        @Keep
        data class Payload(
            val level: String = ""
        )
    }

    /**
     * Stored under tts.suppressed.
     */
    @Keep
    private data class FirebaseTtsSuppressed(
        val tts: Tts
    ) {
        @Keep
        data class Tts(
            val suppressed: Payload
        )

        @Keep
        data class Payload(
            val reason: String = "",
            val guidanceLevel: String = ""
        )
    }

    /**
     * Stored under tts.speakError; errorCode is null when the deprecated callback reported the
     * error.
     */
    @Keep
    private data class FirebaseTtsSpeakError(
        val tts: Tts
    ) {
        @Keep
        data class Tts(
            val speakError: Payload
        )

        @Keep
        data class Payload(
            val errorCode: Int? = null,
            val utteranceId: String? = null
        )
    }

    /**
     * Stored as the tts.voices list.
     */
    @Keep
    private data class FirebaseTtsVoices(
        val tts: Payload
    ) {
        @Keep
        data class Payload(
            val voices: List<FirebaseVoice> = listOf()
        )
    }

    /**
     * Per-voice diagnostics; languageStatus is the engine's raw availability code for the voice
     * locale.
     */
    @Keep
    private data class FirebaseVoice(
        val name: String = "",
        val supported: Boolean = false,
        val locale: String? = null,
        val network: Boolean = false,
        val languageStatus: Int? = null,
        val details: String? = null
    )

    internal companion object {
        val enUS: Locale = Locale.US
        val esES: Locale = Locale.forLanguageTag("es-ES")
        /**
         * Languages counted as supported by `voiceSort` and `toFirebase`; locales whose
         * `getLanguage3` is null are dropped.
         */
        val localeLang = setOf(enUS, esES).mapNotNull { it.getLanguage3() }.toSet()

        val languageNotAvailableStatuses = setOf(
            TextToSpeech.LANG_MISSING_DATA,
            TextToSpeech.LANG_NOT_SUPPORTED
        )

        /**
         * Utterance id prefixes, joined to the batch id with '#', for example "SILENCE_BEFORE#4".
         */
        const val SILENCE_BEFORE = "SILENCE_BEFORE"
        const val SILENCE_AFTER = "SILENCE_AFTER"
        const val SILENCE_BEFORE_DURATION = 500L
        const val SILENCE_AFTER_DURATION = 1000L
        val ACTIVATION_TIMEOUT = 10.seconds
        /**
         * Upper bound on how long a batch keeps focus if its trailing silence never starts.
         */
        val FOCUS_TIMEOUT = 30.seconds
        val focusLoss = setOf(
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
        )
        /**
         * In these modes speech goes ahead only when Bluetooth output is connected.
         */
        val inCallModes = setOf(
            AudioManager.MODE_IN_CALL,
            AudioManager.MODE_IN_COMMUNICATION
        )
        /**
         * Output device types that count as Bluetooth for the call checks.
         */
        val bluetoothOutputTypes = setOf(
            AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
            AudioDeviceInfo.TYPE_BLE_HEADSET,
            AudioDeviceInfo.TYPE_BLE_SPEAKER,
            AudioDeviceInfo.TYPE_BLE_BROADCAST
        )

        // Id shared by a message and its surrounding silences: the part after '#' without the sample suffix
        @JvmStatic
        fun batch(utteranceId: String?): String? =
            utteranceId?.substringAfter("#", "")?.substringBefore("_sample")?.ifEmpty { null }
    }
}
