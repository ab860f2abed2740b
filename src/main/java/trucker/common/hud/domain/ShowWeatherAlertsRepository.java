package trucker.common.hud.domain;

import trucker.library.depot.data.Depot;

/**
 * Whether the HUD setting ShowWeatherAlerts is on.
 */
public interface ShowWeatherAlertsRepository extends Depot<Boolean> {
}
