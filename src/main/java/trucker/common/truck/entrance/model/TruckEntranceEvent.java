package trucker.common.truck.entrance.model;

import trucker.common.analytic.model.AnalyticEvent;

/**
 * Declares no members beyond AnalyticEvent.
 */
public interface TruckEntranceEvent extends AnalyticEvent {
}
