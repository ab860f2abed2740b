package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowPetro is on.
 */
public interface ShowPetroRepository extends Depot<Boolean> {
}
