package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowWeighStation is on.
 */
public interface ShowWeighStationRepository extends Depot<Boolean> {
}
