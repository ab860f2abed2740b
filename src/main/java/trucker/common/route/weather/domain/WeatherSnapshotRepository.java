/*
 * Empty interface with no members, used only as a type.
 */
package trucker.common.route.weather.domain;

public interface WeatherSnapshotRepository {
}
