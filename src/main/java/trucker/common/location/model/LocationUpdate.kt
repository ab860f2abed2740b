package trucker.common.location.model

/**
 * Sealed, so a when over an update must handle all four states.
 */
sealed interface LocationUpdate {
    data object NoPermission : LocationUpdate
    data object ServicesOff : LocationUpdate
    data object NoFix : LocationUpdate
    data class Available(val value: Location) : LocationUpdate
}
