package trucker.common.place.data.db;

import androidx.room.RoomDatabase;
import androidx.work.impl.model.WorkTagDao_Impl$1;

public final class LocalPoiLastVersionDao_Impl {

    public static final LocalPoiLastVersionDao_Impl$Companion Companion = new LocalPoiLastVersionDao_Impl$Companion();

    public final RoomDatabase __db;

    public final WorkTagDao_Impl$1 __insertAdapterOfLocalPoiLastVersionEntity;

    /**
     * The insert adapter is created once per DAO and reused for its lifetime.
     */
    public LocalPoiLastVersionDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfLocalPoiLastVersionEntity = new WorkTagDao_Impl$1(8);
    }
}
