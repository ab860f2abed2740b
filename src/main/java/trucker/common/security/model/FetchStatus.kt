/*
 * Enumerates fetch states as a sealed hierarchy, so a `when` over it can be exhaustive; Retry and
 * Failed keep their cause.
 */
package trucker.common.security.model

sealed interface FetchStatus {
    data object Init : FetchStatus
    data object WaitConnected : FetchStatus
    data class Retry(val attempt: Int, val cause: Throwable) : FetchStatus
    data class Failed(val cause: Throwable) : FetchStatus

    data object Cached : FetchStatus
    data class Updated(val at: Long) : FetchStatus
}
