/*
 * Data-free analytic event compared by identity, reached through the shared INSTANCE.
 */
package trucker.feature.guidance.model;

import trucker.common.analytic.model.AnalyticEvent;

public final class HudViewEvent implements AnalyticEvent {
    public static final HudViewEvent INSTANCE = new HudViewEvent();
}
