/*
 * Empty interface declaring no methods; it acts only as a type.
 */
package trucker.feature.guidance.settings.domain;

public interface ShowJunctionViewRepository {
}
