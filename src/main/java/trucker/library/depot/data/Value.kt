/*
 * Holds either nothing, a possibly null result, or a failure.
 */
package trucker.library.depot.data

sealed interface Value {
    data object Empty : Value
    data class Data(val value: Any?) : Value
    data class Error(val error: Throwable) : Value
}
