/*
 * Only stores the WeatherRepository it is given; it defines no methods.
 */
package trucker.common.route.weather.domain;

public final class WeatherUseCase$LoadWeatherForRoute {

	public final WeatherRepository weatherRepository;

	public WeatherUseCase$LoadWeatherForRoute(WeatherRepository weatherRepository) {
		this.weatherRepository = weatherRepository;
	}
}
