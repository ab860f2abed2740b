/*
 * Carries a RefinementCloseAction from whoever stores it to whoever observes it. Store pushes the
 * action into the repository's shared flow, and Observe hands out a read-only view of that same
 * flow. Both classes reach the flow through PlaceRefinementCloseActionRepositoryImpl, so the
 * injected repository must be that class. Only collectors that are already subscribed, plus any
 * replay the flow was built with, see a stored action.
 */
package trucker.common.place.refinement.domain;

import androidx.annotation.NonNull;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.StateFlow;
import trucker.common.place.refinement.data.PlaceRefinementCloseActionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;
import trucker.common.place.refinement.model.RefinementCloseAction;

public final class PlaceRefinementCloseActionUseCase {

    private PlaceRefinementCloseActionUseCase() {
    }

    public static final class Observe implements UseCase<Unit, SharedFlow<RefinementCloseAction>> {
        public final PlaceRefinementCloseActionRepository repository;

        public Observe(PlaceRefinementCloseActionRepository repository) {
            if (repository == null) {
                throw new NullPointerException("parameter repository is null");
            }
            this.repository = repository;
        }

        @Override
        @NonNull
        public final SharedFlow<RefinementCloseAction> invoke(Unit unit) {
            if (unit == null) {
                throw new NullPointerException("parameter param is null");
            }
            // asSharedFlow hides the emit methods, so observers cannot push actions themselves;
            // only Store emits.
            return FlowKt.asSharedFlow(((PlaceRefinementCloseActionRepositoryImpl) this.repository).getValues());
        }
    }

    public static final class Store implements UseCase<RefinementCloseAction, Unit> {
        public final PlaceRefinementCloseActionRepository repository;

        public Store(PlaceRefinementCloseActionRepository repository) {
            if (repository == null) {
                throw new NullPointerException("parameter repository is null");
            }
            this.repository = repository;
        }

        @Override
        public final Unit invoke(RefinementCloseAction param) {
            if (param == null) {
                throw new NullPointerException("parameter param is null");
            }
            PlaceRefinementCloseActionRepositoryImpl placeRefinementCloseActionRepositoryImpl = (PlaceRefinementCloseActionRepositoryImpl) this.repository;
            placeRefinementCloseActionRepositoryImpl.getClass();
            // tryEmit does not suspend. Its boolean result is ignored, so an action the flow
            // cannot take at once is dropped without notice.
            placeRefinementCloseActionRepositoryImpl.getValues().tryEmit(param);
            return Unit.INSTANCE;
        }
    }
}
