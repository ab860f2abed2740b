package trucker.feature.guidance.domain;

import trucker.app.device.Navigation$$ExternalSyntheticLambda1;
import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.OpenGuidanceSearch;
import trucker.library.architecture.domain.UseCase;

public final class MenuUseCase {

public static final class OpenSearch implements UseCase {
    public final GuidanceFeatureNavigation guidanceNavigation;

    public OpenSearch(GuidanceFeatureNavigation guidanceNavigation) {
        ((Object) guidanceNavigation).getClass();
        this.guidanceNavigation = guidanceNavigation;
    }

    /**
     * The query string arrives through the Unit-typed parameter. A null throws before any
     * navigation is requested.
     */
    @Override
    public final Object invoke(Unit unit) {
        String query = (String) (Object) unit;
        query.getClass();
        Navigation navigation = (Navigation) this.guidanceNavigation;
        navigation.withNavController(new OpenGuidanceSearch(navigation, query, 0));
        return Unit.INSTANCE;
    }

    /**
     * Kotlin callers pass the query itself (GuidanceViewModel.handleAction with a menu search); the
     * Unit-typed request above can't carry it, so this takes it as it comes.
     */
    @Override
    public final Object invoke(Object query) {
        Navigation navigation = (Navigation) this.guidanceNavigation;
        navigation.withNavController(new OpenGuidanceSearch(navigation, (String) query, 0));
        return Unit.INSTANCE;
    }
}

public static final class OpenSettings implements UseCase {
    public final GuidanceFeatureNavigation navigation;

    public OpenSettings(GuidanceFeatureNavigation navigation) {
        ((Object) navigation).getClass();
        this.navigation = navigation;
    }

    /**
     * Navigation runs through withNavController, so the move happens inside that callback, not
     * directly here.
     */
    @Override
    public final Object invoke(Unit unit) {
        unit.getClass();
        Navigation navigation = (Navigation) this.navigation;
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda1(navigation, 27));
        return Unit.INSTANCE;
    }
}
}
