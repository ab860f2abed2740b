/*
 * A use case that takes a snapshot of every remote config value as a map from param name to raw
 * string value.
 */
package trucker.common.config.domain;

import com.google.firebase.remoteconfig.internal.FirebaseRemoteConfigValueImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.MapsKt__MapsJVMKt;

import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class ConfigUseCase$GetAll implements UseCase {
    public final RemoteConfigRepository remoteConfig;

    public ConfigUseCase$GetAll(RemoteConfigRepository remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final Object invoke(Unit unit) {
        // Reads every param Firebase reports; the repository must be a RemoteConfigRepositoryImpl
        // or the cast throws.
        Map all = ((RemoteConfigRepositoryImpl) remoteConfig).remoteConfig.getAll();
        // LinkedHashMap keeps the order of the Firebase map, and sizing it from the entry count
        // avoids rehashing while it fills.
        Map map = new LinkedHashMap<>(MapsKt__MapsJVMKt.mapCapacity(all.size()));
        for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
            Object key = entry.getKey();
            FirebaseRemoteConfigValueImpl value = (FirebaseRemoteConfigValueImpl) entry.getValue();
            // Values from the static source carry no content and map to an empty string
            map.put(key, value.source == 0 ? "" : value.value);
        }
        // The map is built per call, so later config fetches do not change a map already returned.
        return map;
    }
}
