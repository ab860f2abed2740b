/*
 * Defers truck preset navigation to the active-guidance check: invoke builds a lambda around this
 * use case and passes it to continueWithActiveGuidanceCheck, which controls whether it runs.
 */
package trucker.feature.settings.domain;

import kotlin.Unit;

import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase$ContinueWithCheck;
import trucker.library.architecture.domain.UseCase;
import trucker.library.mvvm.system.ViewExtensionsKt$$ExternalSyntheticLambda2;

public final class SettingsUseCase$OpenTruckPreset implements UseCase {
    public final GuidanceActiveWarningUseCase$ContinueWithCheck continueWithActiveGuidanceCheck;
    public final SettingsNavigation navigation;

    public SettingsUseCase$OpenTruckPreset(GuidanceActiveWarningUseCase$ContinueWithCheck continueWithActiveGuidanceCheck,
            SettingsNavigation navigation) {
        continueWithActiveGuidanceCheck.getClass();
        navigation.getClass();
        this.continueWithActiveGuidanceCheck = continueWithActiveGuidanceCheck;
        this.navigation = navigation;
    }

    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        // Navigation runs through the active-guidance check.
        ViewExtensionsKt$$ExternalSyntheticLambda2 lambda = new ViewExtensionsKt$$ExternalSyntheticLambda2(this, 4);
        // The lambda holds this, giving it access to navigation; index 4 picks a different action
        // from the index 3 that OpenRouteSettings uses.
        continueWithActiveGuidanceCheck.invoke(lambda);
        // Unit comes back immediately, whatever the check later does with the lambda.
        return Unit.INSTANCE;
    }
}
