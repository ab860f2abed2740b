/*
 * Holds a VicinityFormat; Kotlin's parameter check throws when it is null.
 */
package trucker.common.place.presentation;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceFormat {
    public final VicinityFormat vicinityFormat;

    public PlaceFormat(VicinityFormat vicinityFormat) {
        Intrinsics.checkNotNullParameter(vicinityFormat, "vicinityFormat");
        this.vicinityFormat = vicinityFormat;
    }
}
