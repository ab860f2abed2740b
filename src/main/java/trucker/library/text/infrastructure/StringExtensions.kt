package trucker.library.text.infrastructure

// Matches US time zone abbreviations such as PST, EDT or AKST.
val usTimezone = Regex("(AK|[APMCE])[SD]T")

/**
 * Whitespace-only strings also become null.
 */
fun String?.blankToNull() = this?.takeIf { !it.isBlank() }

fun String?.emptyToNull() = this?.takeIf { it.isNotEmpty() }

/**
 * Empty list yields null, not an empty string.
 */
fun List<String>.joinIfNotEmpty() = takeIf { isNotEmpty() }?.joinToString(" ")
