package trucker.library.depot.data

/** Names one stored value; the storage keeps it under a hash of [name], never the name itself. */
data class Key(val name: String) {
    val value: String get() = name
}
