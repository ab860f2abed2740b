/*
 * Empty interface; it declares nothing for implementers to provide.
 */
package trucker.common.hud.domain;

public interface HudSettingsRepository {
}
