package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored BuildingFootprints setting of the map.
 */
public interface BuildingFootprintsRepository extends Depot<Boolean> {
}
