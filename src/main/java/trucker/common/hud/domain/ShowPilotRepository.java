package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowPilot is on.
 */
public interface ShowPilotRepository extends Depot<Boolean> {
}
