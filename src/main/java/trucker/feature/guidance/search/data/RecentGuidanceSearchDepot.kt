/*
 * Supplies the delegated Headers implementation with the settings storage level, the fixed key
 * "RecentGuidanceSearch", a converter and a serializer for a list of strings. The class exposes
 * Headers' members unchanged and adds only the converter. Recent searches go through the converter
 * as plain query strings, and the serializer handles those strings.
 */
package trucker.feature.guidance.search.data

import trucker.library.depot.data.Depot
import trucker.library.depot.data.Storage
import trucker.library.depot.data.StorageDepot
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import trucker.common.place.model.Query
import trucker.common.storage.data.SettingsStorage
import trucker.feature.guidance.search.model.RecentGuidanceSearch
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Key

internal class RecentGuidanceSearchDepot(
    storage: SettingsStorage
) : Depot<List<RecentGuidanceSearch>> by StorageDepot<List<RecentGuidanceSearch>>(
    storage.level as Storage,
    Key("RecentGuidanceSearch"),
    RecentGuidanceSearchListSerializableConverter,
    ListSerializer(String.serializer())
) {

    /**
     * Turns the stored list of strings into recent searches and back. Only the query text is kept.
     */
    object RecentGuidanceSearchListSerializableConverter : Converter<Any, Any> {

        /**
         * Wraps each string in a defined query, keeping the order. An empty list gives no recent
         * searches.
         */
        override fun toDomain(external: Any): List<RecentGuidanceSearch> =
            (external as List<String>).map {
                RecentGuidanceSearch(
                    Query.Defined(it)
                )
            }

        /**
         * Drops everything but the query text, so a search keeps nothing else across storage.
         */
        override fun toExternal(domain: Any): List<String> =
            (domain as List<RecentGuidanceSearch>).map { it.query.value }
    }
}
