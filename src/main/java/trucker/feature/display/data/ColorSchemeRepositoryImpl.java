/*
 * Persists the chosen ColorScheme in settings storage by wrapping one StorageDepot. The depot
 * stores the scheme under a fixed key as a String, which the nested converter produces and reads
 * back. Callers reach the value through depot(), which returns the depot built in the constructor,
 * so every read and write uses the same key, converter and String serializer.
 */
package trucker.feature.display.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import trucker.common.storage.data.SettingsStorage;
import trucker.feature.display.domain.ColorSchemeRepository;
import trucker.feature.display.model.ColorScheme;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class ColorSchemeRepositoryImpl implements ColorSchemeRepository, DepotWrapper<ColorScheme> {

    /**
     * Created once in the constructor and never reassigned; depot() returns it directly.
     */
    public final StorageDepot<ColorScheme> $$delegate_0;

    public ColorSchemeRepositoryImpl(@NonNull SettingsStorage storage) {
        super();

        // Keep the key string unchanged, or previously saved schemes will not be found under it.
        // The String serializer matches the converter's external type.
        $$delegate_0 = new StorageDepot<>(storage.level, new Key("trucker.feature.display.data.ColorSchemeRepositoryImpl.ColorScheme"),
                ColorSchemeRepositoryImpl.ColorSchemeConverter.INSTANCE, BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
    }

    @Override
    public Depot<ColorScheme> depot() {
        return $$delegate_0;
    }

    public static final class ColorSchemeConverter implements Converter<ColorScheme, String> {

        public static final ColorSchemeRepositoryImpl.ColorSchemeConverter INSTANCE = new ColorSchemeRepositoryImpl.ColorSchemeConverter();

        @NonNull
        @Override
        public ColorScheme toDomain(@NonNull String external) {
            // Matching is case-sensitive. Any other stored string yields BY_SYSTEM_PREFERENCE, so
            // a bad entry still gives a usable scheme rather than an exception.
            return switch (external) {
                case "LIGHT" -> ColorScheme.LIGHT;
                case "DARK" -> ColorScheme.DARK;
                case "BY_SYSTEM_PREFERENCE" -> ColorScheme.BY_SYSTEM_PREFERENCE;
                case "BY_SYSTEM_BATTERY_SAVER" -> ColorScheme.BY_SYSTEM_BATTERY_SAVER;
                case "BY_TIME" -> ColorScheme.BY_TIME;
                default -> ColorScheme.BY_SYSTEM_PREFERENCE;
            };
        }

        @Nullable
        @Override
        public String toExternal(@NonNull ColorScheme domain) {
            return switch (domain) {
                case LIGHT -> "LIGHT";
                case DARK -> "DARK";
                case BY_SYSTEM_PREFERENCE -> "BY_SYSTEM_PREFERENCE";
                case BY_SYSTEM_BATTERY_SAVER -> "BY_SYSTEM_BATTERY_SAVER";
                case BY_TIME -> "BY_TIME";
            };
        }

    }
}
