/*
 * Persists the user's chosen set of route avoidances in settings storage by delegating the whole
 * Depot interface to a StorageDepot under a fixed key. On the way in and out, the set passes
 * through AvoidSetConverter and is serialized as a set of strings. RouteTypeConverter maps a route
 * type to and from a string in the same way.
 */
package trucker.feature.route.settings.data

import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import trucker.common.route.model.Routing
import trucker.common.storage.data.SettingsStorage
import trucker.feature.route.settings.domain.AvoidRepository
import trucker.feature.route.settings.model.RouteType
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot

class AvoidRepositoryImpl(storage: SettingsStorage) : AvoidRepository,
    Depot<Set<Routing.Avoid>> by StorageDepot(
        storage.level,
        Key("trucker.feature.route.settings.data.AvoidRepositoryImpl.Avoid"),
        AvoidSetConverter,
        SetSerializer(String.serializer())
    ) {

    object AvoidSetConverter : Converter<Set<Routing.Avoid>, Set<String>> {
        /**
         * Names are parsed with the enum's valueOf, so a stored name matching no constant throws
         * IllegalArgumentException rather than being skipped.
         */
        override fun toDomain(external: Set<String>): Set<Routing.Avoid> = external.map(Routing.Avoid::valueOf).toSet()
        override fun toExternal(domain: Set<Routing.Avoid>): Set<String> = domain.map { avoid ->
            when (avoid) {
                Routing.Avoid.CARPOOL -> "CARPOOL"
                Routing.Avoid.CAR_SHUTTLE_TRAIN -> "CAR_SHUTTLE_TRAIN"
                Routing.Avoid.DIFFICULT_TURNS -> "DIFFICULT_TURNS"
                Routing.Avoid.DIRT_ROAD -> "DIRT_ROAD"
                Routing.Avoid.FERRY -> "FERRY"
                Routing.Avoid.HIGHWAY -> "HIGHWAY"
                Routing.Avoid.TOLL -> "TOLL"
                Routing.Avoid.TUNNEL -> "TUNNEL"
                Routing.Avoid.ENVIRONMENTAL_ZONES -> "ENVIRONMENTAL_ZONES"
            }
        }.toSet()
    }

    object RouteTypeConverter : Converter<RouteType, String> {
        // Anything other than "SHORTEST" falls back to the fastest route
        override fun toDomain(external: String): RouteType =
            if (external == "SHORTEST") RouteType.SHORTEST else RouteType.FASTEST

        /**
         * Both values round-trip exactly, e.g. SHORTEST becomes "SHORTEST" and reads back as
         * SHORTEST.
         */
        override fun toExternal(domain: RouteType): String = when (domain) {
            RouteType.FASTEST -> "FASTEST"
            RouteType.SHORTEST -> "SHORTEST"
        }
    }
}
