/*
 * Enumerates railway crossing kinds; RailwayCrossingWarning compares them by identity.
 */
package trucker.feature.guidance.alert.model;

public enum RailwayCrossingType {
    Unknown, Protected, Unprotected,
}
