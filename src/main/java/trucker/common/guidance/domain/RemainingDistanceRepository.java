package trucker.common.guidance.domain;

import kotlinx.coroutines.flow.Flow;

import trucker.common.unit.model.Distance;

/**
 * The distance left to the end of the guided route; null while there is no route progress.
 */
public interface RemainingDistanceRepository {
    Flow<Distance> observe();
}
