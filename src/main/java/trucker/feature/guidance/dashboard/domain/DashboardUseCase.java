package trucker.feature.guidance.dashboard.domain;

import kotlin.time.Duration;
import kotlin.time.Duration$Companion;
import kotlin.time.DurationUnit;
import kotlin.time.InstantKt;

public abstract class DashboardUseCase {
    static final DashboardUseCase$Companion Companion = new DashboardUseCase$Companion();
    public static final long EACH_DELAY;
    public static final long INITIAL_DELAY;

    static {
        Duration$Companion companion = Duration.Companion;
        // INITIAL_DELAY is one second and EACH_DELAY ten seconds. Both are fixed at class
        // initialization and hold Duration values, not plain milliseconds.
        INITIAL_DELAY = InstantKt.toDuration(1, DurationUnit.SECONDS);
        EACH_DELAY = InstantKt.toDuration(10, DurationUnit.SECONDS);
    }
}
