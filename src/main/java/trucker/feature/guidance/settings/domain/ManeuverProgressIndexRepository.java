/*
 * Empty interface with no methods, used here only as a type.
 */
package trucker.feature.guidance.settings.domain;

public interface ManeuverProgressIndexRepository {
}
