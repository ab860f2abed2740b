/*
 * Registers the subscription feature's dependencies with Koin. The two repositories and the
 * controller are singletons, so every use case works through one controller and the same stored
 * state. Each use case is a factory, built anew on each injection, with its constructor arguments
 * resolved by type.
 */
package trucker.feature.revenue.cat.di

import org.koin.dsl.module
import trucker.feature.revenue.cat.data.RevenueCatControllerImpl
import trucker.feature.revenue.cat.data.SubscribeInitTimestampRepositoryImpl
import trucker.feature.revenue.cat.data.SubscribeLastTimeShownRepositoryImpl
import trucker.feature.revenue.cat.domain.RevenueCatController
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.revenue.cat.domain.SubscribeInitTimestampRepository
import trucker.feature.revenue.cat.domain.SubscribeLastTimeShownRepository

val revenueCatModule = module {
    single<SubscribeLastTimeShownRepository> { SubscribeLastTimeShownRepositoryImpl(get()) }
    single<SubscribeInitTimestampRepository> { SubscribeInitTimestampRepositoryImpl(get()) }
    // Each get() takes its type from the matching constructor parameter, so all thirteen types
    // must be declared in loaded modules or resolution fails on first injection.
    single<RevenueCatController> {
        // Positional, in the order of the constructor.
        RevenueCatControllerImpl(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    // Factories give each caller a fresh use case object, while the controller inside it stays the
    // shared singleton.
    factory { RevenueCatUseCase.Initialize(get()) }
    factory { RevenueCatUseCase.LoadUser(get()) }
    factory { RevenueCatUseCase.SyncPurchases(get()) }
    factory { RevenueCatUseCase.FirstLoadSubscribe(get()) }
    factory { RevenueCatUseCase.LoadSubscribe(get()) }
    factory { RevenueCatUseCase.LaunchPaywall(get(), get(), get()) }
    factory { RevenueCatUseCase.LaunchCustomerCenter(get(), get(), get(), get()) }
    factory { RevenueCatUseCase.SaveSubscribeShown(get()) }
    factory { RevenueCatUseCase.OpenAccountSubscriptions(get(), get()) }
}
