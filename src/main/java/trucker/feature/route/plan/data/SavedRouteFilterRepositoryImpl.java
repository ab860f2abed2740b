/*
 * Holds one mutable state flow of saved-route filters that starts at SavedRouteFilter.DEFAULT
 * rather than null, unlike the route name and remove-route repositories; only the latest value is
 * kept.
 */
package trucker.feature.route.plan.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.route.plan.domain.SavedRouteFilterRepository;
import trucker.feature.route.plan.model.SavedRouteFilter;

public final class SavedRouteFilterRepositoryImpl implements SavedRouteFilterRepository {
    public final MutableStateFlow<SavedRouteFilter> values;

    public SavedRouteFilterRepositoryImpl() {
        this.values = StateFlowKt.MutableStateFlow(SavedRouteFilter.Companion.getDEFAULT());
    }
}
