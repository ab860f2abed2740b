/*
 * Use cases that read the remote config through RemoteConfigRepository. BooleanParam, LongParam
 * and StringParam each return one param by name. GetAll copies every known key into a plain string
 * map, casting the repository to RemoteConfigRepositoryImpl to reach its Firebase values with
 * their sources.
 */
package trucker.common.config.domain;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;

import trucker.common.config.data.RemoteConfigRepositoryImpl;
import trucker.common.config.model.Param;
import trucker.library.architecture.domain.UseCase;

/**
 * Reads the remote config.
 */
public final class ConfigUseCase {
    private ConfigUseCase() {
    }

    public static final class BooleanParam implements UseCase<String, Boolean> {
        public final RemoteConfigRepository remoteConfig;

        public BooleanParam(RemoteConfigRepository remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        /**
         * The value of the boolean param named paramName; a local override wins.
         */
        @Override
        public final Boolean invoke(String paramName) {
            // Delegates straight to the repository, so the value for an unknown name is whatever
            // the repository gives; nothing is checked here.
            return remoteConfig.getBoolean(paramName);
        }
    }

    public static final class GetAll implements UseCase<Unit, Map<String, String>> {
        public final RemoteConfigRepository remoteConfig;

        public GetAll(RemoteConfigRepository remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        @Override
        public final Map<String, String> invoke(Unit unit) {
            // Needs a RemoteConfigRepositoryImpl; each value keeps its Firebase source, which the
            // loop reads.
            Map<String, FirebaseRemoteConfigValue> all = ((RemoteConfigRepositoryImpl) remoteConfig).getAll();
            // Sized from the entry count (3 entries give capacity 5), so filling it never passes
            // the 0.75 load factor; LinkedHashMap keeps the key order of getAll.
            Map<String, String> map = new LinkedHashMap<>(MapsKt.mapCapacity(all.size()));
            for (Map.Entry<String, FirebaseRemoteConfigValue> entry : all.entrySet()) {
                String key = entry.getKey();
                FirebaseRemoteConfigValue value = entry.getValue();
                // Values from the static source carry no content and map to an empty string
                map.put(key, value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? "" : value.asString());
            }
            return map;
        }
    }

    public static final class Initialize {
        public final RemoteConfigRepository remoteConfig;

        public Initialize(RemoteConfigRepository remoteConfig) {
            this.remoteConfig = remoteConfig;
        }
    }

    public static final class LongParam implements UseCase<Param, Long> {
        public final RemoteConfigRepository remoteConfig;

        public LongParam(RemoteConfigRepository remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        @Override
        public final Long invoke(Param param) {
            // Calling getClass on a null param throws NullPointerException here, before the
            // repository is asked.
            param.getClass();
            // The repository is asked by the param's name() string, and the Long it returns is
            // boxed for the UseCase interface.
            return remoteConfig.getLong(param.name());
        }
    }

    public static final class StringParam implements UseCase<String, String> {
        public final RemoteConfigRepository remoteConfig;

        public StringParam(RemoteConfigRepository remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        /**
         * The value of the string param named paramName.
         */
        @Override
        public final String invoke(String paramName) {
            // As with BooleanParam, the repository alone decides what an unknown name returns.
            return remoteConfig.getString(paramName);
        }
    }
}
