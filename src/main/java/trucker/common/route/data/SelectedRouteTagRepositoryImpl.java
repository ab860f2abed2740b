package trucker.common.route.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.route.domain.SelectedRouteTagRepository;

public final class SelectedRouteTagRepositoryImpl implements SelectedRouteTagRepository {
   /**
    * Starts at null, meaning no route tag has been selected yet.
    */
   public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
