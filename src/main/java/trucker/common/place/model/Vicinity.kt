/*
 * Holds a place's address segments and rejects an empty list when constructed.
 */
package trucker.common.place.model

data class Vicinity(val segments: List<String>) {

    init {
        if (segments.isEmpty()) {
            throw IllegalArgumentException("segments cannot be empty")
        }
    }
}
