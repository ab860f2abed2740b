package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored SafetyCameras setting of the map.
 */
public interface SafetyCamerasRepository extends Depot<Boolean> {
}
