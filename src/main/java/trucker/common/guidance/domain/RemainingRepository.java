package trucker.common.guidance.domain;

import kotlinx.coroutines.flow.Flow;

import trucker.common.guidance.model.Remaining;

/**
 * The distance and time left to the end of the guided route; null while there is no route progress.
 */
public interface RemainingRepository {
    Flow<Remaining> observe();
}
