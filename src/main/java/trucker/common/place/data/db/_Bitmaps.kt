package trucker.common.place.data.db

import androidx.room.util.getColumnIndex
import androidx.sqlite.SQLiteStatement

/**
 * The column lookup that LocalPoiDao_Impl calls as _Bitmaps.columnIndexOf (R8 had put it into
 * coil's _Bitmaps): the index of a named column in a statement's result, or -1 when it is absent.
 */
internal object _Bitmaps {
    fun columnIndexOf(statement: SQLiteStatement, name: String): Int = getColumnIndex(statement, name)
}
