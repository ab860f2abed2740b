/*
 * Writes a value into the shared snapshot flow, which ObserveSnapshotWeather collectors then
 * receive, and returns Unit.
 */
package trucker.common.route.weather.domain;

import java.util.List;

import kotlin.Unit;

import trucker.common.route.weather.data.WeatherSnapshotRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WeatherUseCase$UpdateSnapshotWeather implements UseCase {

	public final WeatherSnapshotRepository weatherRepository;

	public WeatherUseCase$UpdateSnapshotWeather(WeatherSnapshotRepository weatherRepository) {
		this.weatherRepository = weatherRepository;
	}

	@Override
	public final Object invoke(Object input) {
		List list = (List) input;
		((WeatherSnapshotRepositoryImpl) weatherRepository).values.setValue(list);
		return Unit.INSTANCE;
	}
}
