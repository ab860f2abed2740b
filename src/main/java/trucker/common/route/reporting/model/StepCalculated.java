/*
 * Lists the five values a calculated step can take, in declaration order.
 */
package trucker.common.route.reporting.model;

public enum StepCalculated {
	FULL,
	UNPAVED_ROADS_OFF,
	ROUTE_OPTIONS_OFF,
	TRUCK_UNSAFE,
	CAR_ROUTE
}
