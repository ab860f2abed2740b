package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored Weather setting of the map.
 */
public interface WeatherRepository extends Depot<Boolean> {
}
