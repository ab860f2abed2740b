package trucker.feature.route.selection.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Analytics events for the cheapest-fuel banner. Each shown implementation is a stateless
 * singleton.
 */
public interface CheapestFuelBannerEvent extends AnalyticEvent {
}
