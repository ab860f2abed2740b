/*
 * A closed set of guidance menu commands: four fixed ones and a search that carries its query
 * text, so a when over them can be exhaustive.
 */
package trucker.feature.guidance.dashboard.model

sealed interface GuidanceMenuAction {
    data object ToggleMenu : GuidanceMenuAction
    data object OpenSettings : GuidanceMenuAction
    data object EditRoute : GuidanceMenuAction
    data object EndGuidance : GuidanceMenuAction
    data class Search(val query: String) : GuidanceMenuAction
}
