/*
 * Declares no fields or methods, so an instance carries no state.
 */
package trucker.feature.chat.list.presentation;

public final class ChatIconFormat {
}
