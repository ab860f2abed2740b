/*
 * Applies a ColorScheme to the whole app by mapping it to an AppCompatDelegate night mode. It then
 * returns the chosen scheme together with the scheme that stands for "follow the system" on this
 * device's Android version.
 */
package trucker.feature.display.device;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import trucker.feature.display.domain.ColorSchemeController;
import trucker.feature.display.model.ColorScheme;
import trucker.feature.display.model.ColorSchemeOptions;

public final class ColorSchemeControllerImpl implements ColorSchemeController {

    @Override
    public ColorSchemeOptions activate(@NonNull ColorScheme target) {
        final var mode = switch (target) {
            case LIGHT -> AppCompatDelegate.MODE_NIGHT_NO;
            case DARK -> AppCompatDelegate.MODE_NIGHT_YES;
            case BY_SYSTEM_PREFERENCE -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            case BY_SYSTEM_BATTERY_SAVER -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
            case BY_TIME -> AppCompatDelegate.MODE_NIGHT_AUTO_TIME;
        };

        // setDefaultNightMode applies to the whole process, and AppCompat may recreate running
        // activities to show the new mode.
        AppCompatDelegate.setDefaultNightMode(mode);

        // Following the system setting exists from Android 10; before it, the battery saver is
        // what the system offers.
        final var system = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? ColorScheme.BY_SYSTEM_PREFERENCE : ColorScheme.BY_SYSTEM_BATTERY_SAVER;
        // For example, on Android 9 with target DARK this returns system BY_SYSTEM_BATTERY_SAVER
        // and selected DARK. The target is returned as selected even when it is not the system
        // option.
        return new ColorSchemeOptions(system, target);
    }

}
