/*
 * Starts the subscribe action from the force-subscribe screen: it logs a subscribe analytics
 * event, then passes a navigation action to withNavController, returning Unit.
 */
package trucker.feature.force.subscribe.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.app.device.Navigation$$ExternalSyntheticLambda8;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.feature.force.subscribe.model.ForceSubscribeEvent$Subscribe;
import trucker.feature.subscription.domain.SubscriptionUseCase$PurchaseSubscription;
import trucker.library.architecture.domain.UseCase;

public final class ForceSubscribeUseCase$Subscribe implements UseCase {
    public final AnalyticUseCase$LogEvent logAnalyticEvent;
    public final ForceSubscribeNavigation navigation;
    public final SubscriptionUseCase$PurchaseSubscription purchaseSubscription;

    public ForceSubscribeUseCase$Subscribe(AnalyticUseCase$LogEvent logAnalyticEvent, ForceSubscribeNavigation navigation, SubscriptionUseCase$PurchaseSubscription purchaseSubscription) {
        this.logAnalyticEvent = logAnalyticEvent;
        this.navigation = navigation;
        this.purchaseSubscription = purchaseSubscription;
    }

    @Override
    public Object invoke() {
        Unit input = Unit.INSTANCE;
        ((ForceSubscribeUseCase$Subscribe$Input) (Object) input).getClass();
        // Logging comes first, so the event is recorded before any navigation is attempted.
        this.logAnalyticEvent.invoke(new ForceSubscribeEvent$Subscribe(null));
        // The injected navigation must be a Navigation instance, or this cast throws
        // ClassCastException.
        Navigation navigation = (Navigation) this.navigation;
        // The lambda captures this same navigation and an integer argument and is handed to
        // withNavController.
        navigation.withNavController(new Navigation$$ExternalSyntheticLambda8(navigation, 13));
        return input;
    }
}
