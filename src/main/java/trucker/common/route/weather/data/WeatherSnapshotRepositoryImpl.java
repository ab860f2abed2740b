/*
 * Holds the weather snapshot in memory as a state flow that starts at null. The WeatherUseCase
 * snapshot classes clear, load, observe and update it through values.
 */
package trucker.common.route.weather.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.route.weather.domain.WeatherSnapshotRepository;

public final class WeatherSnapshotRepositoryImpl implements WeatherSnapshotRepository {

	public final MutableStateFlow values = StateFlowKt.MutableStateFlow(null);

	public WeatherSnapshotRepositoryImpl() {
	}
}
