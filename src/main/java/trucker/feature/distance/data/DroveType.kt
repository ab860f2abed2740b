package trucker.feature.distance.data

/** The milestone report windows: the driven distance of the last [days] days. */
enum class DroveType(val days: Long) { TODAY(1), WEEK(7) }
