package trucker.feature.chat.domain;

/**
 * Marker interface with no members, so implementing it requires no methods.
 */
public interface ChatNavigation {
}
