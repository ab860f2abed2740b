/*
 * Empty interface, with no methods or constants to implement.
 */
package trucker.common.force.subscribe.domain;

public interface ForceSubscribeRepository {
}
