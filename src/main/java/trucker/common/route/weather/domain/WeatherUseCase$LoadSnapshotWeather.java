/*
 * Returns the current weather snapshot once, without subscribing to later changes.
 */
package trucker.common.route.weather.domain;

import java.util.List;

import trucker.common.route.weather.data.WeatherSnapshotRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WeatherUseCase$LoadSnapshotWeather implements UseCase {

	public final WeatherSnapshotRepository weatherRepository;

	public WeatherUseCase$LoadSnapshotWeather(WeatherSnapshotRepository weatherRepository) {
		this.weatherRepository = weatherRepository;
	}

	@Override
	public final Object invoke() {
		// This is null before any update and after ClearSnapshotWeather has run.
		return (List) ((WeatherSnapshotRepositoryImpl) weatherRepository).values.getValue();
	}
}
