package trucker.feature.speed.domain;

import kotlinx.coroutines.flow.Flow;
import trucker.feature.speed.model.CurrentSpeed;

/**
 * The current speed and speed limit.
 */
public interface SpeedRepository {
    Flow<CurrentSpeed> observe();
}
