package trucker.common.guidance.data;

import trucker.common.guidance.model.ETADisplay;
import trucker.common.maps.model.Tilt;
import trucker.library.architecture.data.Converter;

// Two converters share this class: id 0 maps ETADisplay to its name, any other id maps Tilt to its angle
public final class ETADisplayRepositoryImpl$ETADisplayConverter implements Converter {
    public static final ETADisplayRepositoryImpl$ETADisplayConverter INSTANCE = new ETADisplayRepositoryImpl$ETADisplayConverter(0);
    public static final ETADisplayRepositoryImpl$ETADisplayConverter INSTANCE$1 = new ETADisplayRepositoryImpl$ETADisplayConverter(1);
    public final int $r8$classId;

    public ETADisplayRepositoryImpl$ETADisplayConverter(int classId) {
        $r8$classId = classId;
    }

    @Override
    public final Object toDomain(Object value) {
        switch ($r8$classId) {
            case 0:
                // valueOf throws IllegalArgumentException for a name with no matching constant, so
                // a name saved from a renamed or removed constant fails to read.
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
