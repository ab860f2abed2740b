/*
 * Empty interface with no members, used as a type only.
 */
package trucker.common.route.domain;

public interface MaxSpeedRepository {
}
