/*
 * Persists the app's secrets in settings storage as one serialized record and reads them back as
 * the domain Secrets model. The repository gets its Depot behavior from a StorageDepot. That depot
 * uses the nested converter to turn the flat record into grouped per-service keys on read and to
 * flatten them on write, and the generated serializer to encode the record.
 */
package trucker.common.security.data

import kotlinx.serialization.Serializable
import trucker.common.security.domain.SecretsRepository
import trucker.common.security.model.AppsFlyer
import trucker.common.security.model.HereAccessKey
import trucker.common.security.model.Maps
import trucker.common.security.model.RevenueCat
import trucker.common.security.model.Secrets
import trucker.common.security.model.TruckerApi
import trucker.common.security.model.Weather
import trucker.common.storage.data.SettingsStorage
import trucker.library.architecture.data.Converter
import trucker.library.depot.data.Depot
import trucker.library.depot.data.Key
import trucker.library.depot.data.StorageDepot

/**
 * All SecretsRepository calls are delegated to a StorageDepot, built from the storage level, a fixed key,
 * the converter and this serializer. The key string is a stored identifier, so renaming the class
 * does not require changing it.
 */
class SecretsRepositoryImpl(storage: SettingsStorage) :
    SecretsRepository, Depot<Secrets> by StorageDepot(
        storage.level,
        Key("trucker.common.security.data.SecretsRepositoryImpl.Secrets"),
        SecretsSerializableConverter,
        SecretsSerializable.serializer()
    ) {
    /**
     * Flat record of every secret string as stored. appsFlyerDevKey defaults to an empty string,
     * so a stored record that lacks that field still decodes. Every other field has no default, so
     * a record missing any of them fails to decode.
     */
    @Serializable
    class SecretsSerializable(
        val hereAccessKeyId: String,
        val hereAccessKeySecret: String,
        val mapsApiKey: String,
        val weatherClientId: String,
        val weatherSecretKey: String,
        val truckerApiKey: String,
        val revenueCatApiKey: String,
        val appsFlyerDevKey: String = ""
    )

    /**
     * Converts between the stored record and the domain secrets.
     */
    object SecretsSerializableConverter : Converter<Secrets, SecretsSerializable> {
        /**
         * Groups the flat fields into one object per service and passes them by position, so their
         * order must match the Secrets constructor: HERE key, maps, weather, trucker API,
         * RevenueCat, then AppsFlyer.
         */
        override fun toDomain(external: SecretsSerializable): Secrets {
            return Secrets(
                HereAccessKey(
                    accessKeyId = external.hereAccessKeyId,
                    accessKeySecret = external.hereAccessKeySecret
                ),
                Maps(
                    apiKey = external.mapsApiKey
                ),
                Weather(
                    clientId = external.weatherClientId,
                    secretKey = external.weatherSecretKey,
                ),
                TruckerApi(
                    truckerApiKey = external.truckerApiKey
                ),
                RevenueCat(
                    apiKey = external.revenueCatApiKey
                ),
                AppsFlyer(
                    devKey = external.appsFlyerDevKey
                )
            )
        }

        override fun toExternal(domain: Secrets): SecretsSerializable {
            return SecretsSerializable(
                hereAccessKeyId = domain.here.accessKeyId,
                hereAccessKeySecret = domain.here.accessKeySecret,
                mapsApiKey = domain.maps.apiKey,
                weatherClientId = domain.weather.clientId,
                weatherSecretKey = domain.weather.secretKey,
                truckerApiKey = domain.truckerApi.truckerApiKey,
                revenueCatApiKey = domain.revenueCat.apiKey,
                appsFlyerDevKey = domain.appsFlyer.devKey,
            )
        }
    }
}
