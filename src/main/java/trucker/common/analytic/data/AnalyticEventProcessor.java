/*
 * Contract for a sink that receives each AnalyticEvent through logEvent.
 */
package trucker.common.analytic.data;

import trucker.common.analytic.model.AnalyticEvent;

public interface AnalyticEventProcessor {

    public abstract void logEvent(AnalyticEvent event);
}
