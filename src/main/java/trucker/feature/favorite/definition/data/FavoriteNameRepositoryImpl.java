/*
 * Keeps the current favorite name in a MutableStateFlow that starts at the shared EMPTY name.
 */
package trucker.feature.favorite.definition.data;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.favorite.model.Favorite;
import trucker.feature.favorite.definition.domain.FavoriteNameRepository;

public final class FavoriteNameRepositoryImpl implements FavoriteNameRepository {

    private static final Companion Companion = new Companion();

    /**
     * Shared by all instances. A StateFlow skips values equal to its current one, so setting EMPTY
     * again while it is current emits nothing new.
     */
    public static final Favorite.Name EMPTY = new Favorite.Name("");

    public final MutableStateFlow<Favorite.Name> values = StateFlowKt.MutableStateFlow(EMPTY);

    public static final class Companion {
    }
}
