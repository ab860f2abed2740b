package trucker.common.maps.data;

import trucker.common.maps.model.MapType;
import trucker.common.maps.model.TextSize;
import trucker.library.architecture.data.Converter;

/**
 * One class serves two converters: $r8$classId 0 handles MapType, and any other value handles
 * TextSize.
 */
public final class MapTypeRepositoryImpl$MapTypeConverter implements Converter {
    public final int $r8$classId;
    public static final MapTypeRepositoryImpl$MapTypeConverter INSTANCE = new MapTypeRepositoryImpl$MapTypeConverter(0);
    public static final MapTypeRepositoryImpl$MapTypeConverter TEXT_SIZE = new MapTypeRepositoryImpl$MapTypeConverter(1);

    public MapTypeRepositoryImpl$MapTypeConverter(int i) {
        this.$r8$classId = i;
    }

    @Override // trucker.library.architecture.data.Converter
    public final Object toDomain(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                String typeName = (String) obj;
                typeName.getClass();
                // valueOf throws IllegalArgumentException if a stored name no longer matches a
                // constant, so renaming constants breaks saved settings.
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
                // Stores the constant name, not the ordinal, so reordering constants keeps saved
                // values readable.
                return mapType.name();
            default:
                TextSize textSize = (TextSize) obj;
                textSize.getClass();
                return textSize.name();
        }
    }
}
