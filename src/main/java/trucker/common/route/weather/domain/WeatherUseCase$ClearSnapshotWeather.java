/*
 * Clears the weather snapshot by setting the shared state flow back to null, the value it starts
 * with.
 */
package trucker.common.route.weather.domain;

import kotlin.Unit;

import trucker.common.route.weather.data.WeatherSnapshotRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WeatherUseCase$ClearSnapshotWeather implements UseCase {

	public final WeatherSnapshotRepository weatherRepository;

	public WeatherUseCase$ClearSnapshotWeather(WeatherSnapshotRepository weatherRepository) {
		this.weatherRepository = weatherRepository;
	}

	@Override
	public final Object invoke() {
		((WeatherSnapshotRepositoryImpl) weatherRepository).values.setValue(null);
		return Unit.INSTANCE;
	}
}
