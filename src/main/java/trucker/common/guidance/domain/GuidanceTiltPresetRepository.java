package trucker.common.guidance.domain;

import trucker.common.maps.model.Tilt;
import trucker.library.depot.data.Depot;

/**
 * The stored tilt the map takes during guidance.
 */
public interface GuidanceTiltPresetRepository extends Depot<Tilt> {

}
