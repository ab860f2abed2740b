package trucker.common.place.data.db

import androidx.sqlite.SQLiteConnection

/**
 * Upserts all entities in one call and returns the id list from upsertAndReturnIdsList.
 */
internal class LocalPoiUpsertLambda(
  private val dao: LocalPoiDao_Impl,
  private val entities: List<LocalPoiEntity>,
  private val classId: Int,
) : (Any?) -> Any? {
  // classId 0 upserts through the price adapter, any other value through the added-POI adapter.
  public override fun invoke(connection: Any?): Any? {
    // Any argument other than an SQLiteConnection fails this cast with ClassCastException.
    val _connection: SQLiteConnection = connection as SQLiteConnection
    when (classId) {
      0 -> return dao.__upsertAdapterOfLocalPriceEntityAsLocalPoiEntity.upsertAndReturnIdsList(_connection,
          entities)
      else -> return dao.__upsertAdapterOfLocalAddedPoiAsLocalPoiEntity.upsertAndReturnIdsList(_connection,
          entities)
    }
  }
}
