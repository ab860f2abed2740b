/*
 * Empty interface; it declares no DAO methods.
 */
package trucker.common.route.weather.data.db;

public interface WeatherDao {
}
