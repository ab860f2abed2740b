/*
 * Common type for heads-up analytics events; it adds nothing to AnalyticEvent.
 */
package trucker.feature.heads.up.model;

import trucker.common.analytic.model.AnalyticEvent;

public interface HeadsUpEvent extends AnalyticEvent {}
