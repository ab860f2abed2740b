package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;
import trucker.common.maps.model.Terrain;

/**
 * The stored Terrain setting of the map.
 */
public interface TerrainRepository extends Depot<Terrain> {
}
