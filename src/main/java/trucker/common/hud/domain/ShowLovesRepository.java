package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowLoves is on.
 */
public interface ShowLovesRepository extends Depot<Boolean> {
}
