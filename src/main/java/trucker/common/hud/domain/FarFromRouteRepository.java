package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * How far from the route, in the HUD settings, places still count as along the route.
 */
public interface FarFromRouteRepository extends Depot<Integer> {
}
