/*
 * Reads and writes the poi_last_version table for LocalPoiLastVersionDao through a RoomDatabase.
 * The constructor builds one insert adapter that store reuses. load runs a read-only query through
 * DBUtil.performSuspending and copies each row into a LocalPoiLastVersionEntity. store writes a
 * single entity inside a write transaction. Both return whatever performSuspending yields for the
 * given coroutine continuation.
 */
package trucker.common.place.data.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LocalPoiLastVersionDao_Impl implements LocalPoiLastVersionDao {

    public static final Companion Companion = new Companion();

    public final RoomDatabase __db;

    public final EntityInsertAdapter<LocalPoiLastVersionEntity> __insertAdapterOfLocalPoiLastVersionEntity;

    public LocalPoiLastVersionDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Built once here, so each store reuses the same SQL text and binding logic.
        this.__insertAdapterOfLocalPoiLastVersionEntity = new EntityInsertAdapter<LocalPoiLastVersionEntity>() {
            @NonNull
            @Override
            protected String createQuery() {
                // OR REPLACE means storing an entity whose id already exists overwrites that row
                // instead of failing.
                return "INSERT OR REPLACE INTO `poi_last_version` (`last_version`,`id`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull SQLiteStatement statement, LocalPoiLastVersionEntity entity) {
                // Bind positions are 1-based and follow the column order in the INSERT, so the
                // timestamp goes to last_version and the id to id.
                statement.bindText(1, entity.getTimestamp());
                statement.bindLong(2, entity.getId());
            }
        };
    }

    @Override
    public Object load(Continuation<? super List<LocalPoiLastVersionEntity>> continuation) {
        // The flags request a read-only connection without a wrapping transaction.
        return DBUtil.performSuspending(__db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT * FROM poi_last_version");
            try {
                // Columns are looked up by name because SELECT * fixes no order; a missing column
                // throws.
                int lastVersionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "last_version");
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                List<LocalPoiLastVersionEntity> versions = new ArrayList<>();
                while (statement.step()) {
                    versions.add(new LocalPoiLastVersionEntity(statement.getText(lastVersionIndex),
                            (int) statement.getLong(idIndex)));
                }
                return versions;
            } finally {
                // Closes the statement even when reading a row throws.
                statement.close();
            }
        }, continuation);
    }

    @Override
    public Object store(LocalPoiLastVersionEntity entity, Continuation<? super Unit> continuation) {
        // Unlike load, this runs as a write inside a transaction.
        return DBUtil.performSuspending(__db, false, true, connection -> {
            __insertAdapterOfLocalPoiLastVersionEntity.insert(connection, entity);
            return Unit.INSTANCE;
        }, continuation);
    }

    public static final class Companion {}
}
