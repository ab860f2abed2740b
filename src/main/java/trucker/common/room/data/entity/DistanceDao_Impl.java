package trucker.common.room.data.entity;

import androidx.room.RoomDatabase;
import androidx.work.impl.model.WorkTagDao_Impl$1;

public final class DistanceDao_Impl {

    public static final Companion Companion = new Companion();
    public final RoomDatabase __db;
    public final WorkTagDao_Impl$1 __insertAdapterOfDistance;

    public static final class Companion {
        private Companion() {}
    }

    /**
     * The insert adapter is created once per DAO instance and kept in a final field.
     */
    public DistanceDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertAdapterOfDistance = new WorkTagDao_Impl$1(9);
    }

}
