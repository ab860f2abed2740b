/*
 * Starts place refinement and can wait for the way the refinement screen closes. Refine hides the
 * keyboard, stores the refinement source, then navigates to the refinement screen.
 * RefineWithCoordinate clears the replayed close action, runs Refine, and suspends until the next
 * close action arrives, pairing it with the source.
 */
package trucker.common.place.refinement.domain

import kotlinx.coroutines.flow.first

import trucker.common.android.domain.KeyboardUseCase
import trucker.common.place.refinement.model.RefinementCloseAction
import trucker.common.place.refinement.model.RefinementResult
import trucker.common.place.refinement.model.RefinementSource

class PlaceUseCase {

    class Refine
    constructor(
        private val hideKeyboard: KeyboardUseCase.Hide,
        private val navigation: PlaceNavigation,
        private val storePlaceRefinementSource: PlaceRefinementSourceUseCase.Store
    ) {
        suspend operator fun invoke(source: RefinementSource) {
            hideKeyboard(Unit)
            storePlaceRefinementSource(source)
            navigation.navigateToPlaceRefinement()
        }
    }

    class RefineWithCoordinate
    constructor(
        private val refine: Refine,
        private val observeCloseAction: PlaceRefinementCloseActionUseCase.Observe
        ) {
        // Returns the given source together with the close action of the refinement started here.
        suspend operator fun invoke(source: RefinementSource): RefinementResult {
            // The refinement before left its close action in the replay; this one waits for its own.
            observeCloseAction.repository.values.resetReplayCache()
            refine(source)
            // Suspends until one action is emitted, then stops collecting.
            val action: RefinementCloseAction = observeCloseAction(Unit).first()
            return RefinementResult(source, action)
        }
    }
}
