package trucker.feature.landing.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Extends AnalyticEvent, so any landing event fits where analytic events are accepted.
 */
public interface LandingEvent extends AnalyticEvent {
}
