package trucker.feature.favorite.definition.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.favorite.definition.domain.FavoriteCandidateRepository;

public final class FavoriteCandidateRepositoryImpl implements FavoriteCandidateRepository {

    /**
     * Starts as null, meaning no candidate. A StateFlow skips values equal to the current one.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(null);

}
