package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;
import trucker.common.maps.model.VehicleRestriction;

/**
 * The stored VehicleRestriction setting of the map.
 */
public interface VehicleRestrictionRepository extends Depot<VehicleRestriction> {
}
