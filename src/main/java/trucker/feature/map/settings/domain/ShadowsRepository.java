package trucker.feature.map.settings.domain;

import trucker.library.depot.data.Depot;

/**
 * The stored Shadows setting of the map.
 */
public interface ShadowsRepository extends Depot<Boolean> {
}
