/*
 * Implements LocalWeatherDao for Room, replacing the weather alerts stored in local_weather_table.
 * The insert adapter is built once in init. It turns each LocalWeatherEntity into bound INSERT
 * values: the alert goes through WeatherItemEntityConverter into one text column, and the id goes
 * into the key column. rewriteAll runs a DELETE on the shared database and then the batch insert;
 * getAllWeather reads every row back through the same converter.
 */
package trucker.common.route.weather.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

class LocalWeatherDao_Impl(
    __db: RoomDatabase,
) : LocalWeatherDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfLocalWeatherEntity: EntityInsertAdapter<LocalWeatherEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfLocalWeatherEntity =
            object : EntityInsertAdapter<LocalWeatherEntity>() {
                protected override fun createQuery(): String {
                    // nullif(?, 0) turns an id of 0 into NULL, so a null id and an id of 0 both
                    // let SQLite assign a new rowid. For example, id 7 is stored as 7, while id 0
                    // gets the next free key. OR ABORT makes an insert with a clashing id fail.
                    return "INSERT OR ABORT INTO `local_weather_table` (`weatherAlert`,`id`) VALUES (?,nullif(?, 0))"
                }

                protected override fun bind(statement: SQLiteStatement, entity: LocalWeatherEntity) {
                    val _tmp: WeatherItemEntityConverter = WeatherItemEntityConverter()
                    val _tmp_1: String? = _tmp.fromWeatherEntity(entity.weatherAlert)
                    if (_tmp_1 == null) {
                        statement.bindNull(1)
                    } else {
                        statement.bindText(1, _tmp_1)
                    }
                    val _tmpId: Long? = entity.id
                    if (_tmpId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindLong(2, _tmpId)
                    }
                }
            }
    }

    // Clears the table first, then inserts the new list
    override suspend fun rewriteAll(weatherList: ArrayList<LocalWeatherEntity>) {
        performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare("DELETE FROM local_weather_table")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
            __insertAdapterOfLocalWeatherEntity.insert(_connection, weatherList)
        }
    }

    override suspend fun getAllWeather(): List<LocalWeatherEntity> = performSuspending(__db, true, false) { _connection ->
        val _stmt = _connection.prepare("SELECT * FROM local_weather_table")
        try {
            val _columnIndexOfWeatherAlert = getColumnIndexOrThrow(_stmt, "weatherAlert")
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _converter = WeatherItemEntityConverter()
            val _result = mutableListOf<LocalWeatherEntity>()
            while (_stmt.step()) {
                val _tmp: String? = if (_stmt.isNull(_columnIndexOfWeatherAlert)) null else _stmt.getText(_columnIndexOfWeatherAlert)
                // A stored alert that cannot be read back is a broken row, as in generated code.
                val _tmpWeatherAlert = _converter.toWeatherEntity(_tmp)
                    ?: error("Expected NON-NULL 'WeatherItemEntity', but it was NULL.")
                val _tmpId: Long? = if (_stmt.isNull(_columnIndexOfId)) null else _stmt.getLong(_columnIndexOfId)
                _result.add(LocalWeatherEntity(_tmpWeatherAlert, _tmpId))
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    companion object
}
