package trucker.feature.route.warnings.domain

import trucker.feature.route.warnings.model.RouteWarning

interface RouteWarningsRepository {

    /**
     * Returns null when nothing is stored. Use loadOrDefault to get the all-enabled default.
     */
    suspend fun load(): Set<RouteWarning>?

    suspend fun loadOrDefault() = load().orDefault()

    companion object {
        // With nothing stored, every warning is enabled.
        fun Set<RouteWarning>?.orDefault(): Set<RouteWarning> = this ?: RouteWarning.entries.toSet()
    }
}
