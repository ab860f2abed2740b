package trucker.common.security.data

import io.grpc.okhttp.internal.Headers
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
import trucker.library.depot.data.Key

/**
 * All SecretsRepository calls are delegated to Headers, built from the storage level, a fixed key,
 * the converter and this serializer. The key string is a stored identifier, so renaming the class
 * does not require changing it.
 */
class SecretsRepositoryImpl(storage: SettingsStorage) :
    SecretsRepository by Headers(
        storage.level,
        Key("trucker.common.security.data.SecretsRepositoryImpl.Secrets"),
        SecretsSerializableConverter,
        SecretsSerializable.serializer()
    ) {
    /**
     * appsFlyerDevKey defaults to empty, so a stored record without that field still decodes.
     * Every other field is required, and a record missing any of them fails to decode.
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
     * Converter works on Any, so both directions cast their argument and throw ClassCastException
     * on any other type.
     */
    object SecretsSerializableConverter : Converter {
        override fun toDomain(external: Any): Secrets {
            external as SecretsSerializable
            return Secrets(
                here = HereAccessKey(
                    accessKeyId = external.hereAccessKeyId,
                    accessKeySecret = external.hereAccessKeySecret
                ),
                maps = Maps(
                    apiKey = external.mapsApiKey
                ),
                weather = Weather(
                    clientId = external.weatherClientId,
                    secretKey = external.weatherSecretKey,
                ),
                truckerApi = TruckerApi(
                    truckerApiKey = external.truckerApiKey
                ),
                revenueCat = RevenueCat(
                    apiKey = external.revenueCatApiKey
                ),
                appsFlyer = AppsFlyer(
                    devKey = external.appsFlyerDevKey
                )
            )
        }

        override fun toExternal(domain: Any): SecretsSerializable {
            domain as Secrets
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
