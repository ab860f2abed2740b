package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;
import trucker.common.maps.model.TrafficFlow;

/**
 * The stored TrafficFlow setting of the map.
 */
public interface TrafficFlowRepository extends Depot<TrafficFlow> {
}
