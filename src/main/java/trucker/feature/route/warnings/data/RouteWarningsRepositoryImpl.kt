/*
 * Persists the set of enabled route warnings in settings storage by handing every call to one
 * Strategy.AnyObject delegate under a fixed key. The converter turns each warning into its enum
 * name, so the stored form is a set of strings serialized with SetSerializer. load, store, observe
 * and delete forward to the delegate unchanged.
 */
package trucker.feature.route.warnings.data

import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

import trucker.common.storage.data.SettingsStorage
import trucker.feature.route.warnings.domain.RouteWarningsRepository
import trucker.feature.route.warnings.model.RouteWarning
import trucker.feature.route.warnings.model.RouteWarning.*
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Key
import trucker.library.depot.data.Strategy

class RouteWarningsRepositoryImpl(
    storage: SettingsStorage,
) : RouteWarningsRepository {

    private val delegate = Strategy.AnyObject<Set<RouteWarning>>(
        storage.level,
        Key("trucker.feature.route.warnings.data.RouteWarningRepositoryImpl.RouteWarning"),
        RouteWarningSetConverter,
        SetSerializer(String.serializer()),
    )

    override suspend fun load(): Set<RouteWarning>? = delegate.load()
    override suspend fun store(value: Set<RouteWarning>) = delegate.store(value)
    override fun observe() = delegate.observe()
    override suspend fun delete() = delegate.delete()

    object RouteWarningSetConverter : Converter<Set<RouteWarning>, Set<String>> {
        override fun toExternal(model: Set<RouteWarning>): Set<String> {
            return model.map { warning ->
                when (warning) {
                    SCHOOL_ZONE -> warning.name
                    SAFETY_CAMERA -> warning.name
                    ENVIRONMENTAL_ZONE -> warning.name
                    DANGER_ZONE -> warning.name
                    TRUCK_RESTRICTION -> warning.name
                    TOLL -> warning.name
                    BORDER -> warning.name
                    RAILWAY_CROSSING -> warning.name
                }
            }.toSet()
        }

        override fun toDomain(data: Set<String>): Set<RouteWarning> {
            return data.map { name ->
                when (name) {
                    SCHOOL_ZONE.name -> SCHOOL_ZONE
                    SAFETY_CAMERA.name -> SAFETY_CAMERA
                    ENVIRONMENTAL_ZONE.name -> ENVIRONMENTAL_ZONE
                    DANGER_ZONE.name -> DANGER_ZONE
                    TRUCK_RESTRICTION.name -> TRUCK_RESTRICTION
                    TOLL.name -> TOLL
                    BORDER.name -> BORDER
                    RAILWAY_CROSSING.name -> RAILWAY_CROSSING
                    else -> {
                        // One unrecognised stored name makes the whole conversion throw instead of
                        // being skipped, so that load fails as a whole.
                        throw IllegalArgumentException("Unknown route warning $name")
                    }
                }
            }.toSet()
        }
    }
}
