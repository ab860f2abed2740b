/*
 * Holds the Android Context for POI updates; EnableUpdates casts its repository to this class and
 * reads the context to reach WorkManager.
 */
package trucker.common.poi.update.data;

import android.content.Context;

import java.util.Objects;

import trucker.common.poi.update.domain.PoiUpdateRepository;

public final class PoiUpdateRepositoryImpl implements PoiUpdateRepository {

    public final Context context;

    public PoiUpdateRepositoryImpl(Context context) {
        Objects.requireNonNull(context);
        this.context = context;
    }
}
