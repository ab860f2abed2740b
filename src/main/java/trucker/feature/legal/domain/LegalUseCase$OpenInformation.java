/*
 * Use case that takes an InformationType and navigates with it through the app's Navigation,
 * returning Unit.
 */
package trucker.feature.legal.domain;

import androidx.navigation.Navigator$$ExternalSyntheticLambda1;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.feature.legal.model.InformationType;
import trucker.library.architecture.domain.UseCase;

public final class LegalUseCase$OpenInformation implements UseCase {
    public final LegalNavigation navigation;

    public LegalUseCase$OpenInformation(LegalNavigation legalNavigation) {
        legalNavigation.getClass();
        this.navigation = legalNavigation;
    }

    @Override
    public final Object invoke(Object obj) {
        InformationType informationType = (InformationType) obj;
        // A null type throws NullPointerException here, before any navigation starts.
        informationType.getClass();
        Navigation navigation = (Navigation) this.navigation;
        navigation.getClass();
        // Passes both the navigation and the requested type to the lambda, which runs against the
        // nav controller; the number selects the lambda's action.
        navigation.withNavController(new Navigator$$ExternalSyntheticLambda1(25, navigation, informationType));
        return Unit.INSTANCE;
    }
}
