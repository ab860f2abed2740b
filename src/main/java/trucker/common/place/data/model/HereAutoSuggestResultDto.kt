/*
 * Holds the decoded list of autosuggest items; results must be present when deserializing.
 */
package trucker.common.place.data.model

import kotlinx.serialization.Serializable

@Serializable
data class HereAutoSuggestResultDto(
   val results: List<HereAutoSuggestResult>
)
