/*
 * Carries the measure controller and the Distance(50) threshold that the waypoint assessment reads
 * directly when deciding whether the current position is far from the first waypoint.
 */
package trucker.common.route.definition.domain;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;

import kotlin.Unit;

import trucker.common.unit.domain.MeasureController;
import trucker.common.unit.model.Distance;
import trucker.library.architecture.domain.UseCase;

public final class RouteCalculationRestrictionUseCase$LocationCloseToStart implements UseCase {
    public static final RouteCalculationRestrictionUseCase$LocationCloseToStart$Companion Companion = new RouteCalculationRestrictionUseCase$LocationCloseToStart$Companion();
    /**
     * The assessment flags FAR_FROM_START only when the measured distance compares strictly
     * greater than this. A distance equal to it still counts as close.
     */
    public static final Distance DISTANCE_THRESHOLD = new Distance(50);
    public final MeasureController measureController;

    public RouteCalculationRestrictionUseCase$LocationCloseToStart(MeasureController measureController) {
        measureController.getClass();
        this.measureController = measureController;
    }

    @Override
    public final Object invoke(Unit unit) {
        ObjectListKt$$ExternalSyntheticOutline0.m(unit);
        throw null;
    }
}
