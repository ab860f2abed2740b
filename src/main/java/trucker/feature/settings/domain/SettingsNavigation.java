/*
 * Empty marker type; OpenChats casts it to Navigation, so implementations must be Navigation
 * objects.
 */
package trucker.feature.settings.domain;

public interface SettingsNavigation {}
