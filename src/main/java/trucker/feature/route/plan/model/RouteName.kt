/*
 * Holds a route name that may be absent; EMPTY means null, not blank text.
 */
package trucker.feature.route.plan.model

data class RouteName(val value: String?) {
    companion object {
        val EMPTY = RouteName(null)
    }
}
