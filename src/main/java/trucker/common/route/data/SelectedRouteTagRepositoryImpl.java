/*
 * Holds the tag of the chosen route alternative in a mutable state flow, so collectors see the
 * latest tag.
 */
package trucker.common.route.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.route.domain.SelectedRouteTagRepository;
import trucker.common.route.model.Route;

public final class SelectedRouteTagRepositoryImpl implements SelectedRouteTagRepository {
   /**
    * Null until a route alternative is selected.
    */
   public final MutableStateFlow<Route.Tag> values = StateFlowKt.MutableStateFlow(null);
}
