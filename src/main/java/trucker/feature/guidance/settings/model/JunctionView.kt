/*
 * Either no junction view, or one carrying junction and signpost strings.
 */
package trucker.feature.guidance.settings.model

sealed interface JunctionView {
    data object None : JunctionView
    data class Available(
        val junction: String,
        val signpost: String
    ) : JunctionView
}
