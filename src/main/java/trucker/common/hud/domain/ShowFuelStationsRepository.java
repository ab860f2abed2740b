package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowFuelStations is on.
 */
public interface ShowFuelStationsRepository extends Depot<Boolean> {
}
