/*
 * Sealed set of update states: idle, none, flexible, immediate, or an error carrying its
 * exception.
 */
package trucker.feature.force.update.model

sealed interface UpdateAvailable {
    data object Idle : UpdateAvailable
    data object None : UpdateAvailable
    data object Flexible : UpdateAvailable
    data object Immediate : UpdateAvailable
    data class Error(val exception: Throwable) : UpdateAvailable
}
