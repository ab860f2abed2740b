/*
 * Puts an action behind the leave-guidance warning. ContinueWithCheck runs the given callback at
 * once when guidance is not active. Otherwise it parks the callback in
 * GuidanceLeaveActionRepositoryImpl and navigates to the warning. Close is the other half: it runs
 * ResetLeaveAction and then navigates back. The parked callback is shared state in that
 * repository, so a second ContinueWithCheck while guidance is active overwrites one that is still
 * pending.
 */
package trucker.feature.guidance.domain;

import trucker.library.mvvm.system.UseCases;
import trucker.library.error.Errors;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.common.guidance.domain.GuidanceActiveUseCase;
import trucker.feature.guidance.data.GuidanceLeaveActionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceActiveWarningUseCase {

    private GuidanceActiveWarningUseCase() {
    }

    /**
     * The constructor accepts any implementation, but invoke casts the repository and navigation
     * to GuidanceLeaveActionRepositoryImpl and Navigation. Other implementations therefore fail
     * there with ClassCastException.
     */
    public static final class ContinueWithCheck implements UseCase {
        public final GuidanceActiveUseCase.Check checkGuidanceActive;
        public final GuidanceLeaveActionRepository guidanceLeaveActionRepository;
        public final GuidanceFeatureNavigation guidanceNavigation;

        public ContinueWithCheck(GuidanceActiveUseCase.Check checkGuidanceActive, GuidanceLeaveActionRepository guidanceLeaveActionRepository, GuidanceFeatureNavigation guidanceNavigation) {
            ((Object) checkGuidanceActive).getClass();
            ((Object) guidanceLeaveActionRepository).getClass();
            ((Object) guidanceNavigation).getClass();
            this.checkGuidanceActive = checkGuidanceActive;
            this.guidanceLeaveActionRepository = guidanceLeaveActionRepository;
            this.guidanceNavigation = guidanceNavigation;
        }

        public final void invoke(Function0 onContinue) {
            onContinue.getClass();
            // The check's result is unboxed to a boolean here, so a null result would throw
            // NullPointerException.
            boolean active = (Boolean) UseCases.invoke(this.checkGuidanceActive);
            if (active) {
                // Keep the action and show the leave-guidance warning first
                GuidanceLeaveActionRepositoryImpl leaveActionRepository = (GuidanceLeaveActionRepositoryImpl) this.guidanceLeaveActionRepository;
                // The callback is only stored here, not run. It stays in value until another call
                // overwrites it.
                leaveActionRepository.value = onContinue;
                Navigation navigation = (Navigation) this.guidanceNavigation;
                navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 21));
                return;
            }
            // With guidance inactive, nothing is stored and the action runs immediately on the
            // caller's thread.
            if (!active) {
                onContinue.invoke();
                return;
            }
            Errors.noWhenBranch();
        }

        /**
         * The callback arrives as the use case's input; anything but a Function0 throws
         * ClassCastException.
         */
        @Override
        public final Object invoke(Object input) {
            invoke((Function0) input);
            return Unit.INSTANCE;
        }
    }

public static final class Close implements UseCase {
    public final GuidanceFeatureNavigation guidanceNavigation;
    public final GuidanceUseCase.ResetLeaveAction resetGuidanceLeaveAction;

    public Close(GuidanceFeatureNavigation guidanceNavigation, GuidanceUseCase.ResetLeaveAction resetGuidanceLeaveAction) {
        ((Object) guidanceNavigation).getClass();
        ((Object) resetGuidanceLeaveAction).getClass();
        this.guidanceNavigation = guidanceNavigation;
        this.resetGuidanceLeaveAction = resetGuidanceLeaveAction;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // The reset runs before goBack, so it has already happened when the screen changes.
        UseCases.invoke(this.resetGuidanceLeaveAction);
        ((Navigation) this.guidanceNavigation).goBack();
        return Unit.INSTANCE;
    }
}
}
