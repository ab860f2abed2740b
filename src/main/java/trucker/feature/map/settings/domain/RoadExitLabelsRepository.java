package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;
import trucker.common.maps.model.RoadExitLabels;

/**
 * The stored RoadExitLabels setting of the map.
 */
public interface RoadExitLabelsRepository extends Depot<RoadExitLabels> {
}
