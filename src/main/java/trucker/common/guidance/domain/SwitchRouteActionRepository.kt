package trucker.common.guidance.domain

/**
 * The action kept while the "replace the active route?" warning is shown.
 */
interface SwitchRouteActionRepository {
    var value: suspend () -> Unit
}
