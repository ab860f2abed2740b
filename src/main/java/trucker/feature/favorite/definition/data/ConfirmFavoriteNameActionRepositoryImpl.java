/*
 * Holds one optional callback in a public mutable field; it starts null, and nothing in this class
 * sets or calls it.
 */
package trucker.feature.favorite.definition.data;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import trucker.feature.favorite.definition.domain.ConfirmFavoriteNameActionRepository;

public final class ConfirmFavoriteNameActionRepositoryImpl implements ConfirmFavoriteNameActionRepository {

    @Nullable
    public Function0<Unit> value;

}
