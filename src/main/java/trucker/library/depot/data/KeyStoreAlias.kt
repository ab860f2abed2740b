package trucker.library.depot.data

/** The name of the app's AES key in the key store. */
data class KeyStoreAlias(val value: String)
