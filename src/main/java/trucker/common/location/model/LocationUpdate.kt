package trucker.common.location.model

/**
 * Sealed, so a when over an update must handle every state.
 */
sealed interface LocationUpdate {
    /** Permission granted and services on, but no fix yet. */
    data object Retrieving : LocationUpdate
    data object NoPermission : LocationUpdate
    data object ServicesOff : LocationUpdate
    data object NoFix : LocationUpdate
    data class Available(val value: Location) : LocationUpdate
}
