package trucker.feature.use.location.domain

import trucker.common.permission.model.Permission

/**
 * What to resume once the user has answered the location screen: the permissions asked for, and
 * what runs when they are granted or refused.
 */
data class CallTracer(
    val callsSucceeded: suspend () -> Unit,
    val callsFailed: suspend () -> Unit,
    val callsStarted: List<Permission>,
) {
    companion object {
        /** Nothing to resume. */
        @JvmField
        val NONE = CallTracer({}, {}, emptyList())
    }
}
