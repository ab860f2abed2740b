/*
 * Declares no members, so an implementing class provides no methods.
 */
package trucker.feature.distance.domain;

public interface DistanceRepository {



}
