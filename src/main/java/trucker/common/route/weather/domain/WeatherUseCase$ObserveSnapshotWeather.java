/*
 * Exposes the snapshot flow read-only, so callers can collect the current value and later changes
 * but cannot set them.
 */
package trucker.common.route.weather.domain;

import kotlinx.coroutines.flow.FlowKt;

import trucker.common.route.weather.data.WeatherSnapshotRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WeatherUseCase$ObserveSnapshotWeather implements UseCase {

	public final WeatherSnapshotRepository weatherRepository;

	public WeatherUseCase$ObserveSnapshotWeather(WeatherSnapshotRepository weatherRepository) {
		this.weatherRepository = weatherRepository;
	}

	@Override
	public final Object invoke() {
		// asStateFlow wraps the same mutable flow, so updates made through the repository still
		// reach collectors.
		return FlowKt.asStateFlow(((WeatherSnapshotRepositoryImpl) weatherRepository).values);
	}
}
