package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored TruckPreferredRoads setting of the map.
 */
public interface TruckPreferredRoadsRepository extends Depot<Boolean> {
}
