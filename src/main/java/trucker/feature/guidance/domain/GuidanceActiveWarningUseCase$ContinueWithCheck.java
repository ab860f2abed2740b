/*
 * Puts an action behind the active-guidance check. When checkGuidanceActive yields false, the
 * callback runs at once. When it yields true, the callback is stored in the leave-action
 * repository and a navigation lambda runs through withNavController instead. The Object overload
 * is the UseCase entry point and forwards its input to the Function0 overload.
 */
package trucker.feature.guidance.domain;

import androidx.transition.ViewGroupUtils;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda4;
import trucker.common.guidance.domain.GuidanceActiveUseCase$Check;
import trucker.feature.guidance.data.GuidanceLeaveActionRepositoryImpl;
import trucker.library.architecture.domain.UseCase;

public final class GuidanceActiveWarningUseCase$ContinueWithCheck implements UseCase {
    public final GuidanceActiveUseCase$Check checkGuidanceActive;
    public final GuidanceLeaveActionRepository guidanceLeaveActionRepository;
    public final GuidanceFeatureNavigation guidanceNavigation;

    /**
     * getClass rejects a null dependency with NullPointerException at construction time.
     */
    public GuidanceActiveWarningUseCase$ContinueWithCheck(GuidanceActiveUseCase$Check checkGuidanceActive, GuidanceLeaveActionRepository guidanceLeaveActionRepository, GuidanceFeatureNavigation guidanceNavigation) {
        ((Object) checkGuidanceActive).getClass();
        ((Object) guidanceLeaveActionRepository).getClass();
        ((Object) guidanceNavigation).getClass();
        this.checkGuidanceActive = checkGuidanceActive;
        this.guidanceLeaveActionRepository = guidanceLeaveActionRepository;
        this.guidanceNavigation = guidanceNavigation;
    }

    public final void invoke(Function0 onContinue) {
        onContinue.getClass();
        // The check's result is unboxed here, so a null result throws NullPointerException.
        boolean active = (Boolean) ViewGroupUtils.invoke(this.checkGuidanceActive);
        if (active) {
            // Keep the action and show the leave-guidance warning first
            GuidanceLeaveActionRepositoryImpl leaveActionRepository = (GuidanceLeaveActionRepositoryImpl) this.guidanceLeaveActionRepository;
            // Plain assignment replaces any callback stored earlier, so only the latest one is
            // kept. The repository must be a GuidanceLeaveActionRepositoryImpl, or the cast above
            // throws ClassCastException because the interface has no members.
            leaveActionRepository.value = onContinue;
            Navigation navigation = (Navigation) this.guidanceNavigation;
            navigation.withNavController(new Navigation$$ExternalSyntheticLambda4(navigation, 21));
            return;
        }
        if (!active) {
            // The callback's return value is dropped, and callers of the Object overload always
            // get Unit.
            onContinue.invoke();
            return;
        }
        FacebookSdk$$ExternalSyntheticLambda1.m$1();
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
