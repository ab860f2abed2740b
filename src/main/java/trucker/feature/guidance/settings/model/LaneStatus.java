/*
 * Status stored in each LaneDirection direction field, compared by identity in
 * LaneDirection.equals.
 */
package trucker.feature.guidance.settings.model;

public enum LaneStatus {
    None,
    Direction,
    OnRoute
}
