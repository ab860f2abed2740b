/*
 * Pairs the scheme offered as the system option with the currently selected scheme; equality
 * compares only these two fields.
 */
package trucker.feature.display.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ColorSchemeOptions {

    public final ColorScheme system;
    public final ColorScheme selected;

    public ColorSchemeOptions(@NonNull ColorScheme system, @NonNull ColorScheme selected) {
        super();

        this.system = system;
        this.selected = selected;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof final ColorSchemeOptions model)) {
            return false;
        }

        if (system != model.system) {
            return false;
        }

        return selected == model.selected;
    }

    @Override
    public int hashCode() {
        // LIGHT, DARK and BY_TIME are the same constants for every instance, so the hash varies
        // only with system and selected and stays consistent with equals.
        var result = ColorScheme.LIGHT.hashCode();

        result = 31 * result + ColorScheme.DARK.hashCode();

        result = 31 * result + system.hashCode();

        result = 31 * result + ColorScheme.BY_TIME.hashCode();

        result = 31 * result + selected.hashCode();

        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints LIGHT, DARK and BY_TIME as fixed entries beside the variable system option, e.g.
        // light=LIGHT, dark=DARK, system=BY_SYSTEM_PREFERENCE, time=BY_TIME, selected=DARK.
        return "ColorSchemeOptions(light=" + ColorScheme.LIGHT + ", dark=" + ColorScheme.DARK + ", system=" + system + ", time=" + ColorScheme.BY_TIME + ", selected=" + selected + ")";
    }

}
