/*
 * Empty interface with no methods; it serves only as a type to bind or request.
 */
package trucker.feature.guidance.settings.domain;

public interface GuidanceSettingsNavigation {
}
