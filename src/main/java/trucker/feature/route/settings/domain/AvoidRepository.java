package trucker.feature.route.settings.domain;

/**
 * Declares no members.
 */
public interface AvoidRepository {
}
