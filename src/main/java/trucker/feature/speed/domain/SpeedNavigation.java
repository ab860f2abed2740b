/*
 * Declares no members, so implementers need provide no methods.
 */
package trucker.feature.speed.domain;

public interface SpeedNavigation {
}
