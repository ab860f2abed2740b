/*
 * Pairs the source a refinement started from with how it closed.
 */
package trucker.common.place.refinement.model

data class RefinementResult(
    val mode: RefinementSource,
    val closeAction: RefinementCloseAction,
)
