/*
 * The two choices for handling a deviation from the route.
 */
package trucker.common.guidance.model;

public enum DeviationAction {
    RETURN_TO_ROUTE,
    RECALCULATE;

    DeviationAction() {
    }

}
