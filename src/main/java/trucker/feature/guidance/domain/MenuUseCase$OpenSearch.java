package trucker.feature.guidance.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda3;
import trucker.library.architecture.domain.UseCase;

public final class MenuUseCase$OpenSearch implements UseCase {
    public final GuidanceFeatureNavigation guidanceNavigation;

    public MenuUseCase$OpenSearch(GuidanceFeatureNavigation guidanceNavigation) {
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
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda3(navigation, query, 0));
        return Unit.INSTANCE;
    }
}
