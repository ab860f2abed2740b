/*
 * Declares no members; the observe use case casts it to the implementation.
 */
package trucker.feature.traffic.info.domain;

public interface TrafficInfoRepository {
}
