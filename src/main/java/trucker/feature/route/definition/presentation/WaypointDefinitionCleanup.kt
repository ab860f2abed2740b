/*
 * Forwards two cleanup actions, clearing the selected search result and dismissing the voice
 * message, to the wrapped view model.
 */
package trucker.feature.route.definition.presentation

class WaypointDefinitionCleanup internal constructor(
  private val model: WaypointDefinitionViewModel,
) {
  suspend fun clearSelectedSearchResult() {
    model.clearSelectedSearchResult(Unit)
  }

  suspend fun dismissVoiceMessage() {
    model.dismissVoiceMessage()
  }
}
