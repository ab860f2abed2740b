/*
 * Defines two fixed sampling windows as Kotlin durations, ten seconds for dashboard updates and
 * one second for orientation updates. Each is stored as the duration's underlying long, not as a
 * plain count of seconds, so read it through the Duration API.
 */
package trucker.feature.heads.up.dashboard.domain;

import kotlin.time.DurationUnit;
import kotlin.time.InstantKt;

/**
 * Holds the sampling windows used by the dashboard use cases.
 */
public abstract class DashboardUseCase {

    private static final DashboardUseCase$Companion Companion = new DashboardUseCase$Companion();

    /**
     * Sampling window for dashboard updates.
     */
    public static final long DASHBOARD_SAMPLE_WINDOW = InstantKt.toDuration(10, DurationUnit.SECONDS);

    /**
     * Sampling window for orientation updates.
     */
    public static final long ORIENTATION_SAMPLE_WINDOW = InstantKt.toDuration(1, DurationUnit.SECONDS);
}
