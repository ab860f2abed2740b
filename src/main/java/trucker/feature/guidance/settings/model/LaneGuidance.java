/*
 * Implemented by LaneGuidance$Available and LaneGuidance$None, the two lane guidance states.
 */
package trucker.feature.guidance.settings.model;

public interface LaneGuidance {
}
