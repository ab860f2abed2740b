/*
 * Registers the subscription feature's Koin definitions. It pulls in the RevenueCat module, then
 * adds three shared singletons for billing and repository state, the use cases built per request,
 * and two view models. Any definition that asks for BillingController, SubscriptionRepository or
 * SubscriptionShowRepository receives the same shared instance.
 */
package trucker.feature.subscription.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.revenue.cat.di.revenueCatModule
import trucker.feature.subscription.data.SubscriptionRepositoryImpl
import trucker.feature.subscription.data.SubscriptionShowRepositoryImpl
import trucker.feature.subscription.device.BillingControllerImpl
import trucker.feature.subscription.domain.BillingController
import trucker.feature.subscription.domain.SubscriptionRepository
import trucker.feature.subscription.domain.SubscriptionShowRepository
import trucker.feature.subscription.domain.SubscriptionUseCase
import trucker.feature.subscription.presentation.SubscriptionDetailViewModel
import trucker.feature.subscription.presentation.SubscriptionViewModel

/**
 * Subscriptions: the RevenueCat paywall and customer center (revenueCatModule), and the older Play
 * Billing subscription screens, which no navigation opens.
 */
val subscriptionModule = module {
    // includes adds revenueCatModule's definitions wherever subscriptionModule is loaded, so that
    // module need not be listed separately.
    includes(revenueCatModule)
    // single keeps one instance for the Koin container. Each get() resolves one constructor
    // argument by its type, and bind also lets the instance be injected as the interface.
    single { BillingControllerImpl(get(), get(), get(), get()) } bind BillingController::class
    single { SubscriptionRepositoryImpl(get(), get(), get()) } bind SubscriptionRepository::class
    single { SubscriptionShowRepositoryImpl(get()) } bind SubscriptionShowRepository::class
    // factoryOf builds a fresh use case on each injection and wires its constructor arguments by
    // type, so no use case instance is shared between injections.
    factoryOf(SubscriptionUseCase::LoadActiveSubscription)
    factoryOf(SubscriptionUseCase::ObserveSelectedSubscription)
    factoryOf(SubscriptionUseCase::ObserveSubscriptions)
    factoryOf(SubscriptionUseCase::LoadSubscriptions)
    factoryOf(SubscriptionUseCase::CheckActiveSubscription)
    factoryOf(SubscriptionUseCase::ObservePurchasesUpdatedStatus)
    factoryOf(SubscriptionUseCase::ObserveSubscriptionPurchase)
    factoryOf(SubscriptionUseCase::Purchase)
    factoryOf(SubscriptionUseCase::PurchaseSubscription)
    factoryOf(SubscriptionUseCase::SelectSubscription)
    factoryOf(SubscriptionUseCase::Start)
    factoryOf(SubscriptionUseCase::StartConnection)
    factoryOf(SubscriptionUseCase::Close)
    factoryOf(SubscriptionUseCase::Finish)
    factoryOf(SubscriptionUseCase::OpenSubscriptionDetail)
    factoryOf(SubscriptionUseCase::OpenFeedback)
    factoryOf(SubscriptionUseCase::UpdateSubscriptions)
    factoryOf(SubscriptionUseCase::CancelSubscription)
    factoryOf(SubscriptionUseCase::OpenSubscriptionsLink)
    factoryOf(SubscriptionUseCase::NeedToShow)
    // viewModelOf ties each view model to the lifecycle of the screen that requests it.
    viewModelOf(::SubscriptionViewModel)
    viewModelOf(::SubscriptionDetailViewModel)
}
