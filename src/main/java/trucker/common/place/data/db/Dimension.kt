package trucker.common.place.data.db

import androidx.sqlite.SQLiteStatement

/**
 * The column lookup that LocalPoiQueryLambda calls as Dimension.getColumnIndexOrThrow (R8 had put
 * it into coil's Dimension): the index of a named column in a statement's result; a missing
 * column throws IllegalArgumentException.
 */
internal object Dimension {
    fun getColumnIndexOrThrow(statement: SQLiteStatement, name: String): Int =
        androidx.room.util.getColumnIndexOrThrow(statement, name)
}
