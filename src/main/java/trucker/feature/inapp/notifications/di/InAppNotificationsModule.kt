/*
 * Registers the in-app notification feature with Koin. The notification repository is a single, so
 * all the use cases built from it share the one instance that holds the banner slot. The prompts
 * repository is a factory, so each request builds a new instance with its two dependencies
 * resolved by type. The use cases and the view model are created per request, with their
 * constructor parameters resolved the same way.
 */
package trucker.feature.inapp.notifications.di

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.feature.inapp.notifications.data.InAppNotificationRepositoryImpl
import trucker.feature.inapp.notifications.data.PromptsRepositoryImpl
import trucker.feature.inapp.notifications.domain.InAppNotificationRepository
import trucker.feature.inapp.notifications.domain.InAppNotificationsUseCase
import trucker.feature.inapp.notifications.domain.JobOfferObserveUseCase
import trucker.feature.inapp.notifications.domain.ProfileReminderUseCase
import trucker.feature.inapp.notifications.domain.PromptsRepository
import trucker.feature.inapp.notifications.presentation.InAppNotificationsViewModel

/** The in-app banner: one notification slot shared by every screen, its use cases and view model. */
val inAppNotificationsModule = module {
    // Keep this a single: a factory would give each use case its own repository, and the slot
    // would no longer be shared.
    single { InAppNotificationRepositoryImpl() } bind InAppNotificationRepository::class
    factory { PromptsRepositoryImpl(get(), get()) } bind PromptsRepository::class
    factoryOf(InAppNotificationsUseCase::Apply)
    factoryOf(InAppNotificationsUseCase::Busy)
    factoryOf(InAppNotificationsUseCase::Close)
    factoryOf(InAppNotificationsUseCase::Load)
    factoryOf(InAppNotificationsUseCase::NotBusy)
    factoryOf(InAppNotificationsUseCase::Observe)
    factoryOf(InAppNotificationsUseCase::Show)
    factoryOf(ProfileReminderUseCase::Check)
    // Its constructor takes the Show factory above and an analytics LogEvent from outside this
    // module.
    factoryOf(JobOfferObserveUseCase::EstablishJobOffersObserving)
    viewModelOf(::InAppNotificationsViewModel)
}
