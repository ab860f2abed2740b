/*
 * Holds no instance members; its assessment helpers are reached through the static Companion.
 */
package trucker.common.route.definition.domain;

public abstract class WaypointAssessmentUseCase {
    public static final WaypointAssessmentUseCase$Companion Companion = new WaypointAssessmentUseCase$Companion();
}
