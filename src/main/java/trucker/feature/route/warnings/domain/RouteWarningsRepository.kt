/*
 * Declares the store for enabled route warnings. loadOrDefault turns a null load, meaning nothing
 * is stored, into the full set of warnings, while a stored empty set stays empty.
 */
package trucker.feature.route.warnings.domain

import trucker.feature.route.warnings.model.RouteWarning
import trucker.library.depot.data.Depot

interface RouteWarningsRepository : Depot<Set<RouteWarning>> {

    override suspend fun load(): Set<RouteWarning>?

    suspend fun loadOrDefault() = load().orDefault()

    companion object {
        // With nothing stored, every warning is enabled.
        fun Set<RouteWarning>?.orDefault(): Set<RouteWarning> = this ?: RouteWarning.entries.toSet()
    }
}
