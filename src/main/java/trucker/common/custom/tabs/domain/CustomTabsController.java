/*
 * An empty interface; OpenUrl casts it to CustomTabsControllerImpl to reach the controller's
 * queue.
 */
package trucker.common.custom.tabs.domain;

public interface CustomTabsController {}
