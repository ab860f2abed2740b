/*
 * Writes and reads Distance rows of the `distances` SQLite table through Room. The constructor
 * keeps the database and builds an insert adapter that binds a Distance's five fields, in column
 * order, to an INSERT statement; load binds two ZonedDateTime bounds as ISO strings with offsets,
 * maps each matching row back into a Distance and closes the statement.
 */
package trucker.common.room.data.entity;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public final class DistanceDao_Impl {

    public static final Companion Companion = new Companion();
    public final RoomDatabase __db;
    public final EntityInsertAdapter<Distance> __insertAdapterOfDistance;

    public static final class Companion {
        private Companion() {}
    }

    public DistanceDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertAdapterOfDistance = new EntityInsertAdapter<Distance>() {
            @Override
            protected String createQuery() {
                // nullif(?, 0) stores NULL when the bound id is 0, so an id of 0 is treated like a
                // null id; INSERT OR ABORT makes a constraint conflict fail the statement instead
                // of replacing the row.
                return "INSERT OR ABORT INTO `distances` (`id`,`userId`,`distance`,`dateTime`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, Distance entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                statement.bindText(2, entity.getUserId());
                statement.bindLong(3, entity.getDistance());
                // Written with its offset, so datetime() in the query below can normalize it.
                statement.bindText(4, entity.getDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
                statement.bindText(5, entity.getTimestamp());
            }
        };
    }

    /**
     * Rows whose time lies between from and to, both ends included.
     */
    public final List<Distance> load(SQLiteConnection connection, ZonedDateTime from, ZonedDateTime to) {
        // Both sides go through SQLite datetime(), so stored strings and the bound ISO strings
        // with offsets are compared as normalized UTC text rather than raw strings. For example,
        // an instant written with a +02:00 offset is shifted back two hours before comparing.
        SQLiteStatement statement = connection.prepare("\n        SELECT * FROM distances\n        WHERE datetime(dateTime)\n        BETWEEN datetime(?) AND datetime(?)\n    ");
        // The finally block closes the statement even when binding, a column lookup or parsing
        // throws.
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
            statement.bindText(1, from.format(formatter));
            statement.bindText(2, to.format(formatter));
            // Column positions are looked up by name once before the loop; a missing column throws
            // here instead of reading the wrong field.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
            int distanceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "distance");
            int dateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dateTime");
            int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
            List<Distance> distances = new ArrayList<>();
            while (statement.step()) {
                Long id = statement.isNull(idIndex) ? null : statement.getLong(idIndex);
                // The stored integer is narrowed to int, so a value beyond the int range wraps
                // around.
                int distance = (int) statement.getLong(distanceIndex);
                // Parsing expects the ISO offset text that bind writes; the result keeps the
                // stored offset, not the zone of from or to.
                ZonedDateTime dateTime = ZonedDateTime.parse(statement.getText(dateTimeIndex), DateTimeFormatter.ISO_OFFSET_DATE_TIME);
                distances.add(new Distance(id, statement.getText(userIdIndex), distance, dateTime, statement.getText(timestampIndex)));
            }
            // If no row lies in range, or from is after to, the list is empty.
            return distances;
        } finally {
            statement.close();
        }
    }
}
