/*
 * Closes the leave-guidance warning by running resetGuidanceLeaveAction through
 * ViewGroupUtils.invoke and then calling goBack on the navigation, in that order, and returns
 * Unit.
 */
package trucker.feature.guidance.domain;

import androidx.transition.ViewGroupUtils;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceActiveWarningUseCase$Close implements UseCase {
    public final GuidanceFeatureNavigation guidanceNavigation;
    public final GuidanceUseCase$ResetLeaveAction resetGuidanceLeaveAction;

    /**
     * Each getClass call throws NullPointerException on a null argument, so the use case is never
     * built with a missing dependency.
     */
    public GuidanceActiveWarningUseCase$Close(GuidanceFeatureNavigation guidanceNavigation, GuidanceUseCase$ResetLeaveAction resetGuidanceLeaveAction) {
        ((Object) guidanceNavigation).getClass();
        ((Object) resetGuidanceLeaveAction).getClass();
        this.guidanceNavigation = guidanceNavigation;
        this.resetGuidanceLeaveAction = resetGuidanceLeaveAction;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The reset runs first, so if guidanceNavigation is not a Navigation the cast below throws
        // ClassCastException after the reset has already happened.
        ViewGroupUtils.invoke(this.resetGuidanceLeaveAction);
        ((Navigation) this.guidanceNavigation).goBack();
        return Unit.INSTANCE;
    }
}
