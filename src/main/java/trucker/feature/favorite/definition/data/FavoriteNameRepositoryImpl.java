package trucker.feature.favorite.definition.data;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.favorite.model.Favorite$Name;
import trucker.feature.favorite.definition.domain.FavoriteNameRepository;

public final class FavoriteNameRepositoryImpl implements FavoriteNameRepository {

    private static final FavoriteNameRepositoryImpl$Companion Companion = new FavoriteNameRepositoryImpl$Companion();

    /**
     * A single shared instance that every repository starts from.
     */
    public static final Favorite$Name EMPTY = new Favorite$Name("");

    /**
     * Holds the current name. Setting a name equal to the current one emits nothing new.
     */
    public final StateFlowImpl values = StateFlowKt.MutableStateFlow(EMPTY);

}
