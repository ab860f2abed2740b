/*
 * Lists four report stages in declaration order: planned, calculated, started, finished.
 */
package trucker.common.route.reporting.model;

public enum Stage {
	PLANNED,
	CALCULATED,
	STARTED,
	FINISHED
}
