package trucker.feature.speed.domain;

import trucker.feature.speed.model.SpeedWarning;
import trucker.library.depot.data.Depot;

/**
 * The stored warning setting. SpeedWarningRepositoryImpl forwards to its depot.
 */
public interface SpeedWarningRepository extends Depot<SpeedWarning> {

}
