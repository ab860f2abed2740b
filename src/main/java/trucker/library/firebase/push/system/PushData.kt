package trucker.library.firebase.push.system

/** The value of [key] in a push message's data, or "" when it is missing. */
internal fun Map<String, String>.getString(key: String): String = this[key].orEmpty()
