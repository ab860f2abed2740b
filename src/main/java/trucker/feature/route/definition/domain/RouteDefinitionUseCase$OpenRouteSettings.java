/*
 * Hands a callback built around the Navigation instance to withNavController and logs no analytic
 * event; invoke ignores its Unit argument and returns Unit.
 */
package trucker.feature.route.definition.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.common.route.definition.domain.RouteDefinitionNavigation;
import trucker.library.architecture.domain.UseCase;

public final class RouteDefinitionUseCase$OpenRouteSettings implements UseCase {
    public final RouteDefinitionNavigation navigation;

    public RouteDefinitionUseCase$OpenRouteSettings(RouteDefinitionNavigation navigator) {
        this.navigation = navigator;
    }

    @Override
    public final Object invoke(Unit unused) {
        // Throws ClassCastException if the injected navigator is not a Navigation.
        Navigation navigation = (Navigation) this.navigation;
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 7));
        return Unit.INSTANCE;
    }
}
