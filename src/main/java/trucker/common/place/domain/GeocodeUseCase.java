/*
 * Defines one constant, a two-second kotlin Duration held in its raw long form and set once when
 * the class loads; the class has no instance members.
 */
package trucker.common.place.domain;

import kotlin.time.Duration;
import kotlin.time.Duration$Companion;
import kotlin.time.DurationUnit;
import kotlin.time.DurationKt;

public abstract class GeocodeUseCase {

    private static final GeocodeUseCase$Companion Companion = new GeocodeUseCase$Companion();
    public static final long REQUEST_TIMEOUT;

    static {
        Duration$Companion companion = Duration.Companion;
        REQUEST_TIMEOUT = DurationKt.toDuration(2, DurationUnit.SECONDS);
    }
}
