package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowHud is on.
 */
public interface ShowHudRepository extends Depot<Boolean> {
}
