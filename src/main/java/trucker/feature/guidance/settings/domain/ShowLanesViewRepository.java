/*
 * Empty interface with no members, standing only as a type.
 */
package trucker.feature.guidance.settings.domain;

public interface ShowLanesViewRepository {
}
