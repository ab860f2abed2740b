package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored TrafficIncidents setting of the map.
 */
public interface TrafficIncidentsRepository extends Depot<Boolean> {
}
