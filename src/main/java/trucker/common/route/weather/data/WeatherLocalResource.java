/*
 * Holds the LocalWeatherDao_Impl it is given and adds no logic of its own.
 */
package trucker.common.route.weather.data;

import trucker.common.route.weather.data.db.LocalWeatherDao_Impl;

public final class WeatherLocalResource {

	public final LocalWeatherDao_Impl weatherDao;

	public WeatherLocalResource(LocalWeatherDao_Impl weatherDao) {
		this.weatherDao = weatherDao;
	}
}
