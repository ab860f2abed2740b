/*
 * Declares no members and serves only as a type.
 */
package trucker.common.route.weather.domain;

public interface WeatherRepository {
}
