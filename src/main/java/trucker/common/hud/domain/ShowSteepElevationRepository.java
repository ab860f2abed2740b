package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowSteepElevation is on.
 */
public interface ShowSteepElevationRepository extends Depot<Boolean> {
}
