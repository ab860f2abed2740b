/*
 * Persists the selected map type in settings storage as its enum name. A StorageDepot does the
 * reading and writing, built from the settings level, a fixed key, MapTypeConverter and a string
 * serializer. depot() hands that depot to DepotWrapper callers. The nested converter also handles
 * text sizes through a second instance.
 */
package trucker.common.maps.data;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.StringCompanionObject;

import trucker.common.maps.domain.MapTypeRepository;
import trucker.common.maps.model.MapType;
import trucker.common.maps.model.TextSize;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class MapTypeRepositoryImpl implements MapTypeRepository, DepotWrapper<MapType> {
    public final StorageDepot<MapType> delegate;

    public MapTypeRepositoryImpl(SettingsStorage preferences) {
        preferences.getClass();
        // The key string identifies the stored entry, so changing it would leave values saved
        // under the old key unread.
        this.delegate = new StorageDepot<>(preferences.level, new Key("trucker.common.maps.data.MapTypeRepositoryImpl.MapType"), MapTypeConverter.INSTANCE, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<MapType> depot() {
        return delegate;
    }

    /**
     * One class serves two enums: a $r8$classId of 0 selects MapType, and any other value selects
     * TextSize.
     */
    public static final class MapTypeConverter implements Converter {
        public final int $r8$classId;
        public static final MapTypeConverter INSTANCE = new MapTypeConverter(0);
        public static final MapTypeConverter TEXT_SIZE = new MapTypeConverter(1);

        public MapTypeConverter(int i) {
            this.$r8$classId = i;
        }

        @Override // trucker.library.architecture.data.Converter
        public final Object toDomain(Object obj) {
            switch (this.$r8$classId) {
                case 0:
                    String typeName = (String) obj;
                    typeName.getClass();
                    // valueOf throws IllegalArgumentException when a stored name matches no
                    // constant, for example after a constant is renamed.
                    return MapType.valueOf(typeName);
                default:
                    String sizeName = (String) obj;
                    sizeName.getClass();
                    return TextSize.valueOf(sizeName);
            }
        }

        @Override // trucker.library.architecture.data.Converter
        public final Object toExternal(Object obj) {
            switch (this.$r8$classId) {
                case 0:
                    MapType mapType = (MapType) obj;
                    mapType.getClass();
                    return mapType.name();
                default:
                    TextSize textSize = (TextSize) obj;
                    textSize.getClass();
                    return textSize.name();
            }
        }
    }
}
