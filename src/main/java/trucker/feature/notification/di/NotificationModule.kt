/*
 * Declares the notification permission prompt's Koin graph: one shared requested-state repository,
 * five use cases built anew on each resolution, and the prompt's view model.
 */
package trucker.feature.notification.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.feature.notification.data.NotificationRequestedRepositoryImpl
import trucker.feature.notification.domain.NotificationRequestedRepository
import trucker.feature.notification.domain.NotificationUseCase
import trucker.feature.notification.presentation.NotificationViewModel

/** The notification permission prompt shown once after start-up. */
val notificationModule: Module = module {
    // singleOf keeps a single instance, and bind lets requests for NotificationRequestedRepository
    // receive that same object, so every use case resolving it sees one shared state.
    singleOf(::NotificationRequestedRepositoryImpl) { bind<NotificationRequestedRepository>() }
    factoryOf(NotificationUseCase::NeedToRequest)
    factoryOf(NotificationUseCase::ShowNotificationPermissionRequest)
    factoryOf(NotificationUseCase::Allow)
    factoryOf(NotificationUseCase::Deny)
    factoryOf(NotificationUseCase::NavigateToDiscover)
    // viewModelOf resolves each constructor parameter by type.
    viewModelOf(::NotificationViewModel)
}
