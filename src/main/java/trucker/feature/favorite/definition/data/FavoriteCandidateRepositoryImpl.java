/*
 * Keeps the current FavoriteCandidate in a MutableStateFlow that starts as null, so collectors
 * must handle the case where no candidate is set yet.
 */
package trucker.feature.favorite.definition.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.feature.favorite.definition.domain.FavoriteCandidateRepository;
import trucker.feature.favorite.definition.model.FavoriteCandidate;

public final class FavoriteCandidateRepositoryImpl implements FavoriteCandidateRepository {

    public final MutableStateFlow<FavoriteCandidate> values = StateFlowKt.MutableStateFlow(null);

}
