package trucker.feature.app.rating.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Common type for the rating booster events, each of which is a stateless singleton.
 */
public interface RatingBoosterEvent extends AnalyticEvent {
}
