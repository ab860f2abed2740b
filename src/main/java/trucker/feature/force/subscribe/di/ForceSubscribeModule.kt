package trucker.feature.force.subscribe.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import trucker.feature.force.subscribe.domain.ForceSubscribeUseCase
import trucker.feature.force.subscribe.presentation.ForceSubscribeViewModel

/** The force-subscribe screen (no navigation opens it): its actions and view model. */
val forceSubscribeModule = module {
    factoryOf(ForceSubscribeUseCase::Close)
    factoryOf(ForceSubscribeUseCase::GoBack)
    factoryOf(ForceSubscribeUseCase::Subscribe)
    viewModelOf(::ForceSubscribeViewModel)
}
