package trucker.common.place.data.db

import androidx.sqlite.SQLiteConnection

/**
 * Upserts all entities in one call and returns the id list from upsertAndReturnIdsList.
 */
internal class LocalPoiUpsertLambda(
  private val dao: LocalPoiDao_Impl,
  private val entities: List<Any>,
  private val classId: Int,
) : (SQLiteConnection) -> Any? {
  // classId 0 upserts LocalPriceEntity rows through the price adapter, any other value
  // LocalAddedPoi rows through the added-POI adapter.
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(connection: SQLiteConnection): Any? {
    val _connection: SQLiteConnection = connection
    when (classId) {
      0 -> return dao.__upsertAdapterOfLocalPriceEntityAsLocalPoiEntity.upsertAndReturnIdsList(_connection,
          entities as List<LocalPriceEntity>)
      else -> return dao.__upsertAdapterOfLocalAddedPoiAsLocalPoiEntity.upsertAndReturnIdsList(_connection,
          entities as List<LocalAddedPoi>)
    }
  }
}
