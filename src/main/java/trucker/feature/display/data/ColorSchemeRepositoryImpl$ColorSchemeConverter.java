/*
 * Converts between stored strings and ColorScheme values through untyped Object signatures,
 * casting each argument on entry. It uses the same mappings as the nested ColorSchemeConverter in
 * ColorSchemeRepositoryImpl, and callers share the single INSTANCE.
 */
package trucker.feature.display.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import trucker.feature.display.model.ColorScheme;
import trucker.library.architecture.data.Converter;

public final class ColorSchemeRepositoryImpl$ColorSchemeConverter implements Converter {

    public static final ColorSchemeRepositoryImpl$ColorSchemeConverter INSTANCE = new ColorSchemeRepositoryImpl$ColorSchemeConverter();

    @NonNull
    @Override
    public Object toDomain(@NonNull Object external) {
        // A non-String argument throws ClassCastException here. Matching is case-sensitive, and
        // any unlisted string, such as "light" in lower case, falls back to BY_SYSTEM_PREFERENCE
        // instead of failing.
        return switch ((String) external) {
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
    public Object toExternal(@NonNull Object domain) {
        return switch ((ColorScheme) domain) {
            case LIGHT -> "LIGHT";
            case DARK -> "DARK";
            case BY_SYSTEM_PREFERENCE -> "BY_SYSTEM_PREFERENCE";
            case BY_SYSTEM_BATTERY_SAVER -> "BY_SYSTEM_BATTERY_SAVER";
            case BY_TIME -> "BY_TIME";
        };
    }

}
