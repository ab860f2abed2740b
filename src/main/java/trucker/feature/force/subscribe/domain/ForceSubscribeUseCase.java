/*
 * The force-subscribe screen's actions: close it, go back, or subscribe to the offered product.
 */
package trucker.feature.force.subscribe.domain;

import kotlin.Unit;

import trucker.app.device.Navigation;
import trucker.common.analytic.domain.AnalyticUseCase;
import trucker.common.force.subscribe.domain.ForceSubscribeUseCase.LoadStartRoute;
import trucker.common.force.subscribe.model.StartRoute;
import trucker.feature.force.subscribe.model.ForceSubscribeEvent;
import trucker.feature.subscription.domain.SubscriptionUseCase;
import trucker.library.architecture.domain.UseCase;

/**
 * Only a holder for the screen's use cases; the private constructor stops it from being
 * instantiated.
 */
public final class ForceSubscribeUseCase {
    private ForceSubscribeUseCase() {
    }

    /**
     * Leaves the screen: to Discover when it was shown as the forced start route, else back.
     */
    public static final class Close implements UseCase<Unit, Unit> {
        public final AnalyticUseCase.LogEvent logAnalyticEvent;
        public final LoadStartRoute loadStartRoute;
        public final ForceSubscribeNavigation navigation;

        /**
         * The dependencies are stored without null checks, so a missing one only shows up when
         * invoke uses it.
         */
        public Close(AnalyticUseCase.LogEvent logAnalyticEvent, LoadStartRoute loadStartRoute, ForceSubscribeNavigation navigation) {
            this.logAnalyticEvent = logAnalyticEvent;
            this.loadStartRoute = loadStartRoute;
            this.navigation = navigation;
        }

        @Override
        public Unit invoke(Unit input) {
            // The close event is logged first, with a null argument, so it is sent whichever way
            // the screen is then left.
            this.logAnalyticEvent.invoke(new ForceSubscribeEvent.CloseScreen(null));
            // The start route is read on every close, so the choice follows the route current at
            // that moment, not the route when the use case was built.
            boolean isForceSubscribe = this.loadStartRoute.invoke(Unit.INSTANCE) instanceof StartRoute.ForceSubscribe;
            // The injected ForceSubscribeNavigation must be the app Navigation. Any other
            // implementation throws ClassCastException here, after the close event has already
            // been logged.
            Navigation navigation = (Navigation) this.navigation;
            if (isForceSubscribe) {
                navigation.goToDiscover();
            } else {
                navigation.goBack();
            }
            return input;
        }

        public abstract static class Input {
        }
    }

    /**
     * Goes back one screen without logging an event and without checking the start route, unlike
     * Close.
     */
    public static final class GoBack implements UseCase<Unit, Unit> {
        public final ForceSubscribeNavigation navigation;

        public GoBack(ForceSubscribeNavigation navigation) {
            this.navigation = navigation;
        }

        @Override
        public Unit invoke(Unit input) {
            ((Navigation) this.navigation).goBack();
            return Unit.INSTANCE;
        }
    }

    /**
     * Starts the purchase of the offered subscription (null: none selected).
     */
    public static final class Subscribe implements UseCase<String, Unit> {
        public final AnalyticUseCase.LogEvent logAnalyticEvent;
        public final ForceSubscribeNavigation navigation;
        public final SubscriptionUseCase.PurchaseSubscription purchaseSubscription;

        public Subscribe(AnalyticUseCase.LogEvent logAnalyticEvent, ForceSubscribeNavigation navigation, SubscriptionUseCase.PurchaseSubscription purchaseSubscription) {
            this.logAnalyticEvent = logAnalyticEvent;
            this.navigation = navigation;
            this.purchaseSubscription = purchaseSubscription;
        }

        @Override
        public Unit invoke(String subscriptionId) {
            // The event records the id before the purchase starts, so it is logged even if
            // purchaseSubscription throws. A null id is passed unchanged to both calls.
            this.logAnalyticEvent.invoke(new ForceSubscribeEvent.Subscribe(subscriptionId));
            purchaseSubscription.invoke(subscriptionId);
            return Unit.INSTANCE;
        }

        public abstract static class Input {
        }
    }
}
