/*
 * Persists the chosen ETADisplay in the settings storage as the constant's name. The constructor
 * pairs a fixed key with the nested converter's id 0 instance and the kotlinx String serializer. A
 * value therefore goes from ETADisplay to its name to a serialized String, and back the same way
 * when read. depot() returns that one StorageDepot.
 */
package trucker.common.guidance.data;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.StringCompanionObject;

import trucker.common.guidance.domain.ETADisplayRepository;
import trucker.common.guidance.model.ETADisplay;
import trucker.common.maps.model.Tilt;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class ETADisplayRepositoryImpl implements ETADisplayRepository, DepotWrapper<ETADisplay> {
    public final StorageDepot<ETADisplay> $$delegate_0;

    public ETADisplayRepositoryImpl(SettingsStorage storage) {
        // Both the key text and the enum constant names make up the stored format. A changed key
        // leaves earlier values unread, and a renamed constant makes them throw on reading.
        $$delegate_0 = new StorageDepot<>(
                storage.level,
                new Key("trucker.common.guidance.data.ETADisplayRepositoryImpl.ETADisplay"),
                ETADisplayConverter.INSTANCE,
                BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<ETADisplay> depot() {
        return $$delegate_0;
    }

    // Two converters share this class: id 0 maps ETADisplay to its name, any other id maps Tilt to its angle
    public static final class ETADisplayConverter implements Converter {
        /**
         * Inside this class the simple name ETADisplayConverter resolves to this nested class, so
         * the constructor uses this id 0 instance.
         */
        public static final ETADisplayConverter INSTANCE = new ETADisplayConverter(0);
        public static final ETADisplayConverter INSTANCE$1 = new ETADisplayConverter(1);
        public final int $r8$classId;

        public ETADisplayConverter(int classId) {
            $r8$classId = classId;
        }

        @Override
        public final Object toDomain(Object value) {
            switch ($r8$classId) {
                case 0:
                    return ETADisplay.valueOf((String) value);
                default:
                    return new Tilt(((Number) value).doubleValue());
            }
        }

        @Override
        public final Object toExternal(Object value) {
            switch ($r8$classId) {
                case 0:
                    return ((ETADisplay) value).name();
                default:
                    return ((Tilt) value).angle;
            }
        }
    }
}
