package trucker.feature.speed.domain;

import trucker.feature.speed.model.SpeedSign;
import trucker.library.depot.data.Depot;

/**
 * The stored speed sign setting.
 */
public interface SpeedSignRepository extends Depot<SpeedSign> {
}
