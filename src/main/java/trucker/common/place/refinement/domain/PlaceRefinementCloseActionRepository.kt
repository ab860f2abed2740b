package trucker.common.place.refinement.domain

import kotlinx.coroutines.flow.MutableSharedFlow
import trucker.common.place.refinement.model.RefinementCloseAction

/**
 * How the place refinement screen was left.
 */
interface PlaceRefinementCloseActionRepository {
    val values: MutableSharedFlow<RefinementCloseAction>
}
