/*
 * All HUD settings stored together.
 */
package trucker.common.hud.domain;

import trucker.common.hud.model.HudSettings;
import trucker.library.depot.data.Depot;

public interface HudSettingsRepository extends Depot<HudSettings> {
}
