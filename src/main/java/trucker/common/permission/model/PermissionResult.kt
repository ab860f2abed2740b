package trucker.common.permission.model

/**
 * Outcome of a permission check or request. Only Denied and Granted are permitted.
 */
sealed interface PermissionResult {
    data object Denied : PermissionResult

    data object Granted : PermissionResult
}
