package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowKwik is on.
 */
public interface ShowKwikRepository extends Depot<Boolean> {
}
