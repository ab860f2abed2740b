package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowOnMap is on.
 */
public interface ShowOnMapRepository extends Depot<Boolean> {
}
