package trucker.common.place.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

/**
 * Adds a `local_poi` row holding only an id and its prices (the insert half of the price upsert).
 */
class LocalPriceInsertAdapter : EntityInsertAdapter<LocalPriceEntity>() {
    override fun createQuery() =
        "INSERT INTO `local_poi` (`id`,`price_diesel`,`price_def`,`price_thunder`,`price_date`) VALUES (?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: LocalPriceEntity) = bindPrice(statement, entity)
}

/**
 * Rewrites the four price columns of the row with the entity's id; the other columns stay.
 */
class LocalPriceUpdateAdapter : EntityDeleteOrUpdateAdapter<LocalPriceEntity>() {
    override fun createQuery() =
        "UPDATE `local_poi` SET `id` = ?,`price_diesel` = ?,`price_def` = ?,`price_thunder` = ?,`price_date` = ? WHERE `id` = ?"

    override fun bind(statement: SQLiteStatement, entity: LocalPriceEntity) {
        bindPrice(statement, entity)
        statement.bindText(6, entity.id)
    }
}

private fun bindPrice(statement: SQLiteStatement, entity: LocalPriceEntity) {
    statement.bindText(1, entity.id)
    statement.bindDouble(2, entity.price.diesel)
    statement.bindDouble(3, entity.price.def)
    statement.bindDouble(4, entity.price.thunder)
    val date = entity.price.date
    if (date == null) statement.bindNull(5) else statement.bindText(5, date)
}
