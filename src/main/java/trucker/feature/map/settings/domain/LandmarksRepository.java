package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;
import trucker.common.maps.model.Landmarks;

/**
 * The stored Landmarks setting of the map.
 */
public interface LandmarksRepository extends Depot<Landmarks> {
}
