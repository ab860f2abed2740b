package trucker.app.system

import android.content.Intent
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.remoteConfig
import com.here.sdk.search.SearchEngine
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.DoubleArraySerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer
import kotlinx.serialization.json.JsonObject
import trucker.common.maps.data.BoundingBoxSerializable
import trucker.common.maps.data.CoordinateSerializable
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.data.WeatherMapRasterTileSource
import trucker.common.obstacle.data.ConditionSerializable
import trucker.common.obstacle.data.ObstacleRemoteResponseConverter
import trucker.common.offline.data.MapPackagePendingRepositoryImpl
import trucker.common.offline.model.Offline
import trucker.common.waypoint.data.WaypointSerializable

// Shared factory for lazily created values; classId selects which value is produced.
@OptIn(ExperimentalSerializationApi::class)
class `TruckerApplication$$ExternalSyntheticLambda2`(val classId: Int) : () -> Any {

    /**
     * Each call fetches or builds its value at that moment; nothing is cached here. The result is
     * typed Any, so callers cast it, and classId must match the type they expect. Any classId
     * outside 0..28, negatives included, falls through to the MapPackageSerializable set
     * serializer. Ids 1 to 5 (the JSON element descriptors) are the serialization library's own.
     */
    override fun invoke(): Any {
        return when (classId) {
            0 -> FirebaseCrashlytics.getInstance()
            6 -> Firebase.analytics
            7 -> FirebaseCrashlytics.getInstance()
            // The intent that opens a link in the browser.
            8 -> Intent(Intent.ACTION_VIEW)
            9 -> SetSerializer(WaypointSerializable.serializer())
            10 -> FirebaseCrashlytics.getInstance()
            11 -> SetSerializer(String.serializer())
            // Remote config flags are read on every invoke, so they reflect the values active at
            // that time. The Boolean is returned boxed as Any.
            12 -> HereSDKManager.remoteConfig.getBoolean("HERE_SDK_HANDLE_LOW_MEMORY")
            13 -> HereSDKManager.remoteConfig.getBoolean("HERE_SDK_DYNAMIC_MEMORY_OPTIONS")
            14 -> HereSDKManager.remoteConfig.getBoolean("LANE_RECOMMENDATION_ENABLED")
            15 -> Firebase.remoteConfig
            16 -> HereSDKManager.remoteConfig.getBoolean("LOG_SET_LOCATION_ERROR")
            // Builds a new SearchEngine on every invoke.
            17 -> SearchEngine()
            18 -> WeatherMapRasterTileSource()
            19 -> SetSerializer(PairSerializer(String.serializer(), String.serializer()))
            20 -> SetSerializer(DoubleArraySerializer())
            21 -> SetSerializer(ArraySerializer(DoubleArraySerializer()))
            22 -> SetSerializer(JsonObject.serializer())
            23 -> SetSerializer(ObstacleRemoteResponseConverter.DeletedDto.serializer())
            24 -> SetSerializer(ObstacleRemoteResponseConverter.ObstacleDto.serializer())
            25 -> SetSerializer(CoordinateSerializable.serializer())
            26 -> SetSerializer(BoundingBoxSerializable.serializer())
            27 -> SetSerializer(ConditionSerializable.serializer())
            // The enum's serial name is its class name, trucker.common.offline.model.Offline.
            28 -> serializer<Offline>()
            else -> SetSerializer(MapPackagePendingRepositoryImpl.MapPackageSerializable.serializer())
        }
    }
}
