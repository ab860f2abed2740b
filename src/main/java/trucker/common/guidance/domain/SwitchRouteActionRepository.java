/*
 * Declares no members; it serves only as a type for implementations.
 */
package trucker.common.guidance.domain;

public interface SwitchRouteActionRepository {

}
