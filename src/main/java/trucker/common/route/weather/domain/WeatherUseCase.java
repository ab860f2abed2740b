/*
 * The route weather use cases: the weather alerts refresh and the in-memory weather snapshot.
 */
package trucker.common.route.weather.domain;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowKt;

import trucker.common.route.weather.data.WeatherRepositoryImpl;
import trucker.common.route.weather.data.WeatherSnapshotRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class WeatherUseCase {

	/*
	 * Clears the weather snapshot by setting the shared state flow back to null, the value it starts
	 * with.
	 */
	public static final class ClearSnapshotWeather implements UseCase {

		public final WeatherSnapshotRepository weatherRepository;

		public ClearSnapshotWeather(WeatherSnapshotRepository weatherRepository) {
			this.weatherRepository = weatherRepository;
		}

		@Override
		public final Object invoke(Unit arg) {
			((WeatherSnapshotRepositoryImpl) weatherRepository).values.setValue(null);
			return Unit.INSTANCE;
		}
	}

	/*
	 * Schedules the periodic weather fetch through WorkManager, using the context and work request
	 * held by WeatherRepositoryImpl.
	 */
	public static final class EnableWeatherUpdates implements UseCase {

		public final WeatherRepository weatherRepository;

		public EnableWeatherUpdates(WeatherRepository weatherRepository) {
			this.weatherRepository = weatherRepository;
		}

		@Override
		public final Object invoke(Unit arg) {
			// Unique periodic work with KEEP leaves an already scheduled job under this name
			// untouched, so repeated calls neither duplicate nor restart it.
			WorkManager.getInstance(((WeatherRepositoryImpl) weatherRepository).getContext()).enqueueUniquePeriodicWork(
				"trucker.common.route.weather.data.WeatherRepositoryImpl.FETCH_WEATHER",
				ExistingPeriodicWorkPolicy.KEEP,
				WeatherRepositoryImpl.Companion.getWORK_REQUEST());
			return Unit.INSTANCE;
		}
	}

	/*
	 * Returns the current weather snapshot once, without subscribing to later changes.
	 */
	public static final class LoadSnapshotWeather implements UseCase {

		public final WeatherSnapshotRepository weatherRepository;

		public LoadSnapshotWeather(WeatherSnapshotRepository weatherRepository) {
			this.weatherRepository = weatherRepository;
		}

		@Override
		public final Object invoke(Unit arg) {
			// This is null before any update and after ClearSnapshotWeather has run.
			return (List) ((WeatherSnapshotRepositoryImpl) weatherRepository).values.getValue();
		}
	}

	/*
	 * Only stores the WeatherRepository it is given; it defines no methods.
	 */
	public static final class LoadWeatherForRoute {

		public final WeatherRepository weatherRepository;

		public LoadWeatherForRoute(WeatherRepository weatherRepository) {
			this.weatherRepository = weatherRepository;
		}
	}

	/*
	 * Exposes the snapshot flow read-only, so callers can collect the current value and later changes
	 * but cannot set them.
	 */
	public static final class ObserveSnapshotWeather implements UseCase {

		public final WeatherSnapshotRepository weatherRepository;

		public ObserveSnapshotWeather(WeatherSnapshotRepository weatherRepository) {
			this.weatherRepository = weatherRepository;
		}

		@Override
		public final Object invoke(Unit arg) {
			// asStateFlow wraps the same mutable flow, so updates made through the repository still
			// reach collectors.
			return FlowKt.asStateFlow(((WeatherSnapshotRepositoryImpl) weatherRepository).values);
		}
	}

	/*
	 * Writes a value into the shared snapshot flow, which ObserveSnapshotWeather collectors then
	 * receive, and returns Unit.
	 */
	public static final class UpdateSnapshotWeather implements UseCase {

		public final WeatherSnapshotRepository weatherRepository;

		public UpdateSnapshotWeather(WeatherSnapshotRepository weatherRepository) {
			this.weatherRepository = weatherRepository;
		}

		@Override
		public final Object invoke(Object input) {
			// The input is the new snapshot list.
			List list = (List) input;
			((WeatherSnapshotRepositoryImpl) weatherRepository).values.setValue(list);
			return Unit.INSTANCE;
		}
	}
}
