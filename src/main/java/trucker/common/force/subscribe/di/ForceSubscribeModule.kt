/*
 * Builds the Koin module for the force-subscribe decision. The three repositories are reachable
 * through their bound interfaces, and the use cases receive them, along with any other types they
 * need, through get() when they are injected. Because singles are lazy, nothing here runs until a
 * use case or repository is first requested.
 */
package trucker.common.force.subscribe.di

import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.force.subscribe.data.ForceSubscribeInitTimestampRepositoryImpl
import trucker.common.force.subscribe.data.ForceSubscribeLastTimeShownRepositoryImpl
import trucker.common.force.subscribe.data.ForceSubscribeRepositoryImpl
import trucker.common.force.subscribe.domain.ForceSubscribeInitTimestampRepository
import trucker.common.force.subscribe.domain.ForceSubscribeLastTimeShownRepository
import trucker.common.force.subscribe.domain.ForceSubscribeRepository
import trucker.common.force.subscribe.domain.ForceSubscribeUseCase

/**
 * The force-subscribe decision: the repositories are singles (the start route is worked out once
 * the subscriptions are known), the use cases factories.
 */
val forceSubscribeCommonModule = module {
    // Its four constructor dependencies are resolved by type on first request; the instance then
    // lives as long as the Koin application.
    single { ForceSubscribeRepositoryImpl(get(), get(), get(), get()) } bind ForceSubscribeRepository::class
    single { ForceSubscribeLastTimeShownRepositoryImpl(get()) } bind ForceSubscribeLastTimeShownRepository::class
    single { ForceSubscribeInitTimestampRepositoryImpl(get()) } bind ForceSubscribeInitTimestampRepository::class

    // Each injection builds a new use case, while the repositories behind it stay the shared
    // singles above.
    factory { ForceSubscribeUseCase.SaveLastTimeShown(get()) }
    // LoadStartRoute resolves three dependencies and FirstLoadStartRoute two, so the two
    // start-route paths are wired separately.
    factory { ForceSubscribeUseCase.LoadStartRoute(get(), get(), get()) }
    factory { ForceSubscribeUseCase.FirstLoadStartRoute(get(), get()) }
    factory { ForceSubscribeUseCase.ForceGoogleMaps(get()) }
    factory { ForceSubscribeUseCase.Initialize(get()) }
}
