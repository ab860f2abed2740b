package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowTruckStops is on.
 */
public interface ShowTruckStopsRepository extends Depot<Boolean> {
}
