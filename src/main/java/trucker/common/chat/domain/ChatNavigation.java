package trucker.common.chat.domain;

/**
 * Empty interface, so implementers need to provide no methods.
 */
public interface ChatNavigation {
}
