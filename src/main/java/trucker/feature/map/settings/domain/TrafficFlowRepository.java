/*
 * Empty interface with no methods, so it acts only as a named type.
 */
package trucker.feature.map.settings.domain;

public interface TrafficFlowRepository {
}
