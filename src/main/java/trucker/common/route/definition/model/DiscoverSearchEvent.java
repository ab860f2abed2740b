/*
 * Marker type with no members grouping the discover search analytic events.
 */
package trucker.common.route.definition.model;

import trucker.common.analytic.model.AnalyticEvent;

public interface DiscoverSearchEvent extends AnalyticEvent {}
