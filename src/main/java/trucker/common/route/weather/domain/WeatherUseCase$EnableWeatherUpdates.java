/*
 * Schedules the periodic weather fetch through WorkManager, using the context and work request
 * held by WeatherRepositoryImpl.
 */
package trucker.common.route.weather.domain;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.impl.WorkManagerImpl;

import kotlin.Unit;

import trucker.common.route.weather.data.WeatherRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WeatherUseCase$EnableWeatherUpdates implements UseCase {

	public final WeatherRepository weatherRepository;

	public WeatherUseCase$EnableWeatherUpdates(WeatherRepository weatherRepository) {
		this.weatherRepository = weatherRepository;
	}

	@Override
	public final Object invoke() {
		// Unique periodic work with KEEP leaves an already scheduled job under this name
		// untouched, so repeated calls neither duplicate nor restart it.
		WorkManagerImpl.getInstance$1(((WeatherRepositoryImpl) weatherRepository).context).enqueueUniquePeriodicWork(
			"trucker.common.route.weather.data.WeatherRepositoryImpl.FETCH_WEATHER",
			ExistingPeriodicWorkPolicy.KEEP,
			WeatherRepositoryImpl.WORK_REQUEST);
		return Unit.INSTANCE;
	}
}
