package trucker.feature.voice.device

import java.util.Locale

/** The three-letter ISO 639-2 code of this locale's language, or null when it has none. */
fun Locale.getLanguage3(): String? = runCatching { isO3Language }.getOrNull()?.ifEmpty { null }
