/*
 * Marker type for the states RouteParametersInputView renders through setData.
 */
package trucker.feature.route.definition.presentation;

public interface SelectParamState {
}
