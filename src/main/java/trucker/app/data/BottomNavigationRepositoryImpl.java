package trucker.app.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.app.domain.BottomNavigationRepository;

public final class BottomNavigationRepositoryImpl implements BottomNavigationRepository {

    /**
     * Starts as null, so collectors see null until a value is set.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);
}
