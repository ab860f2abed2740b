/*
 * Decides which route the app starts on when a user without an active subscription may be pushed
 * to subscribe. FirstLoadStartRoute waits a bounded time for subscription data, then delegates to
 * LoadStartRoute. LoadStartRoute returns Default for an active subscription; otherwise it returns
 * the repository's stored route and sets the shared HereSDKManager.forceSubscribe flag using
 * ForceGoogleMaps. Initialize prepares the repository, and SaveLastTimeShown records when the
 * message was shown.
 */
package trucker.common.force.subscribe.domain

import kotlinx.coroutines.withTimeoutOrNull
import trucker.common.config.data.RemoteConfigRepositoryImpl
import trucker.common.config.domain.ConfigUseCase
import trucker.common.force.subscribe.model.StartRoute
import trucker.common.maps.data.HereSDKManager
import trucker.feature.subscription.domain.SubscriptionUseCase
import trucker.library.architecture.domain.UseCase

/**
 * Milliseconds, so FirstLoadStartRoute waits at most 3 seconds for subscriptions.
 */
private const val ROUTE_TIMEOUT = 3000L

class ForceSubscribeUseCase {

    /**
     * Saves the last time the force subscription message was shown
     *
     * @property repository Repository to store the last seen epoch millis
     */
    class SaveLastTimeShown
    internal constructor(private val repository: ForceSubscribeLastTimeShownRepository) {

        suspend operator fun invoke() {
            // Stores wall-clock epoch milliseconds at the moment of the call.
            repository.store(System.currentTimeMillis())
        }
    }

    //LOAD START ROUTE ----------------------------------------------------------------------------

    /**
     * Loads either
     *  - StartRoute.Default -> which means user has an active subscription
     *  - the stored start route otherwise, also updating the HereSDKManager force subscribe flag
     *
     */
    class LoadStartRoute
    internal constructor(
        private val activeSubscription: SubscriptionUseCase.LoadActiveSubscription,
        private val repository: ForceSubscribeRepository,
        private val forceGoogleMaps: ForceGoogleMaps
    ) : UseCase<Unit, StartRoute> {

        override operator fun invoke(input: Unit): StartRoute {
            val activeSubscriptionTrialing = activeSubscription()

            return if (activeSubscriptionTrialing) {
                StartRoute.Default

            } else {
                val startRoute: StartRoute = repository.startRoute.value
                // True only when the stored route is not ForceSubscribe and the remote flag is on;
                // for example, a stored ForceSubscribe route with the flag on gives false. The
                // Default branch leaves the flag untouched.
                HereSDKManager.forceSubscribe.value =
                    startRoute !is StartRoute.ForceSubscribe && forceGoogleMaps()
                startRoute
            }
        }
    }

    /**
     * Waits up to [ROUTE_TIMEOUT] ms for the subscriptions before loading the start route.
     */
    class FirstLoadStartRoute
    internal constructor(
        private val observeSubscriptions: SubscriptionUseCase.ObserveSubscriptions,
        private val loadStartRoute: LoadStartRoute
    ) {

        suspend operator fun invoke(): StartRoute {
            // The result is discarded, so this only delays; on timeout, the route still loads from
            // whatever subscription state is present.
            withTimeoutOrNull(ROUTE_TIMEOUT) {
                observeSubscriptions()
            }

            return loadStartRoute()
        }
    }

    //FORCE GOOGLE MAPS ---------------------------------------------------------------------------

    /**
     * Returns, based on a Remote Config flag, if we have to show HERE or GOOGLE MAPS when
     * forcesubscribe is on
     */
    class ForceGoogleMaps
    internal constructor(private val param: ConfigUseCase.BooleanParam) : UseCase<Unit, Boolean> {

        override operator fun invoke(input: Unit): Boolean {
            // Reads the key from the underlying remote config, not through the param's own
            // invoke; the cast throws ClassCastException for any other repository implementation.
            return (param.remoteConfig as RemoteConfigRepositoryImpl)
                .getBoolean("FORCE_BUY_SUBSCRIPTION_ACTIVITY_EXTREMES_ENABLED")
        }
    }

    //INITIALIZE ----------------------------------------------------------------------------------

    /**
     * Initializes the force subscribe repository.
     *
     */
    class Initialize
    internal constructor(private val repository: ForceSubscribeRepository) {

        suspend operator fun invoke() {
            repository.initialize()
        }
    }
}
