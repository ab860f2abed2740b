/*
 * Adds nothing to AnalyticEvent; it groups the discover event singletons under one type.
 */
package trucker.feature.discover.model;

import trucker.common.analytic.model.AnalyticEvent;

public interface DiscoverEvent extends AnalyticEvent {
}
