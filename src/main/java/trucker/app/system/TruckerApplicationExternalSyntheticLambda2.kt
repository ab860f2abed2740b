@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package trucker.app.system

import androidx.work.impl.WorkLauncherImpl
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.remoteConfig
import com.here.sdk.search.SearchEngine
import kotlinx.serialization.internal.DoubleArraySerializer
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.HashSetSerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.ReferenceArraySerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonArraySerializer
import kotlinx.serialization.json.JsonLiteralSerializer
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonObjectSerializer
import kotlinx.serialization.json.JsonPrimitiveSerializer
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
class TruckerApplicationExternalSyntheticLambda2(val classId: Int) : () -> Any {

    /**
     * Each call fetches or builds its value at that moment; nothing is cached here. The result is
     * typed Any, so callers cast it, and classId must match the type they expect. Any classId
     * outside 0..28, negatives included, falls through to the MapPackageSerializable set
     * serializer.
     */
    override fun invoke(): Any {
        return when (classId) {
            0 -> FirebaseCrashlytics.getInstance()
            1 -> JsonPrimitiveSerializer.descriptor
            2 -> JsonNullSerializer.descriptor
            3 -> JsonLiteralSerializer.descriptor
            4 -> JsonObjectSerializer.descriptor
            5 -> JsonArraySerializer.descriptor
            6 -> Firebase.analytics
            7 -> FirebaseCrashlytics.getInstance()
            8 -> WorkLauncherImpl(2, false).build()
            9 -> HashSetSerializer(WaypointSerializable.serializer())
            10 -> FirebaseCrashlytics.getInstance()
            11 -> HashSetSerializer(StringSerializer)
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
            19 -> HashSetSerializer(PairSerializer(StringSerializer, StringSerializer))
            20 -> HashSetSerializer(DoubleArraySerializer)
            21 -> HashSetSerializer(ReferenceArraySerializer(DoubleArray::class, DoubleArraySerializer))
            22 -> HashSetSerializer(JsonObjectSerializer)
            23 -> HashSetSerializer(ObstacleRemoteResponseConverter.DeletedDto.serializer())
            24 -> HashSetSerializer(ObstacleRemoteResponseConverter.ObstacleDto.serializer())
            25 -> HashSetSerializer(CoordinateSerializable.serializer())
            26 -> HashSetSerializer(BoundingBoxSerializable.serializer())
            27 -> HashSetSerializer(ConditionSerializable.serializer())
            // The string is the serial name in the descriptor; changing it changes the descriptor.
            28 -> EnumSerializer("trucker.common.offline.model.Offline", Offline.values())
            else -> HashSetSerializer(MapPackagePendingRepositoryImpl.MapPackageSerializable.serializer())
        }
    }
}
