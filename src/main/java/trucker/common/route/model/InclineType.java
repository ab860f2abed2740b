/*
 * Two constants, UPWARDS and DOWNWARDS, with no fields or methods.
 */
package trucker.common.route.model;

public enum InclineType {
    UPWARDS,
    DOWNWARDS
}
