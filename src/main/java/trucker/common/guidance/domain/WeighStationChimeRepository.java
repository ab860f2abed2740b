package trucker.common.guidance.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether a chime sounds at a weigh station.
 */
public interface WeighStationChimeRepository extends Depot<Boolean> {

}
