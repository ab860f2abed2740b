/*
 * Empty interface with no members, used only as a type name.
 */
package trucker.common.force.subscribe.domain;

public interface ForceSubscribeInitTimestampRepository {
}
