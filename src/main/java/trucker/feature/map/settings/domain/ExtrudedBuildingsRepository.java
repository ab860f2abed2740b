package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored ExtrudedBuildings setting of the map.
 */
public interface ExtrudedBuildingsRepository extends Depot<Boolean> {
}
