/*
 * Declares no members; it serves only as a type.
 */
package trucker.common.force.subscribe.domain;

public interface ForceSubscribeLastTimeShownRepository {
}
