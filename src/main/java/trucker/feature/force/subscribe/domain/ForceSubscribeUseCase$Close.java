/*
 * Closes the force-subscribe screen: it logs a close-screen analytics event, then picks a
 * destination from the loaded start route. If the start route is the force-subscribe route it goes
 * to discover, otherwise it goes back; the result is always Unit.
 */
package trucker.feature.force.subscribe.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.common.analytic.domain.AnalyticUseCase$LogEvent;
import trucker.common.force.subscribe.domain.ForceSubscribeUseCase$LoadStartRoute;
import trucker.common.force.subscribe.model.StartRoute$ForceSubscribe;
import trucker.feature.force.subscribe.model.ForceSubscribeEvent$CloseScreen;
import trucker.library.architecture.domain.UseCase;

public final class ForceSubscribeUseCase$Close implements UseCase {
    public final AnalyticUseCase$LogEvent logAnalyticEvent;
    public final ForceSubscribeUseCase$LoadStartRoute loadStartRoute;
    public final ForceSubscribeNavigation navigation;

    public ForceSubscribeUseCase$Close(AnalyticUseCase$LogEvent logAnalyticEvent, ForceSubscribeUseCase$LoadStartRoute loadStartRoute, ForceSubscribeNavigation navigation) {
        this.logAnalyticEvent = logAnalyticEvent;
        this.loadStartRoute = loadStartRoute;
        this.navigation = navigation;
    }

    @Override
    public Object invoke() {
        Unit input = Unit.INSTANCE;
        ((ForceSubscribeUseCase$Close$Input) (Object) input).getClass();
        this.logAnalyticEvent.invoke(new ForceSubscribeEvent$CloseScreen(null));
        // Example: a StartRoute$ForceSubscribe result makes the flag true and leads to
        // goToDiscover; any other route leads to goBack.
        boolean isForceSubscribe = this.loadStartRoute.invoke() instanceof StartRoute$ForceSubscribe;
        // The injected navigation must be a Navigation instance, or this cast throws
        // ClassCastException.
        Navigation navigation = (Navigation) this.navigation;
        if (isForceSubscribe) {
            navigation.goToDiscover();
        } else {
            navigation.goBack();
        }
        return input;
    }
}
