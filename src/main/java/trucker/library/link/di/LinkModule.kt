package trucker.library.link.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityQueue
import trucker.library.contact.device.ContactControllerImpl
import trucker.library.contact.domain.ContactUseCase
import trucker.library.contact.presentation.EmailFormat
import trucker.library.contact.presentation.PhoneFormat
import trucker.library.firebase.auth.data.FirebaseAuthRepositoryImpl
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.library.firebase.push.data.FirebasePushRepositoryImpl
import trucker.library.firebase.push.domain.FirebasePushUseCase
import trucker.library.intent.params.data.AppStartParamsRepositoryImpl
import trucker.library.intent.params.domain.AppStartParamsUseCase
import trucker.library.intent.params.domain.IntentParamsUseCase
import trucker.library.link.device.LinkControllerImpl
import trucker.library.link.domain.LinkUseCase
import trucker.library.photo.device.PhotoSelectionControllerImpl
import trucker.library.photo.domain.PhotoUseCase

/**
 * Each singleOf entry builds one shared instance on first request and fills its constructor
 * parameters from other definitions by type. Order within the module does not matter, so use cases
 * may be listed before the implementations they take.
 */
val linkModule: Module = module {
        singleOf(::LinkControllerImpl)
        // As singletons, ActivityQueue and ActivityEvents are the same instances for every
        // consumer, so any state they hold is shared.
        singleOf(::ActivityQueue)
        singleOf(::ActivityEvents)
        singleOf(LinkUseCase::Open)

        singleOf(ContactUseCase::Dial)
        singleOf(::EmailFormat)
        singleOf(::PhoneFormat)
        singleOf(::ContactControllerImpl)

        // Entries are registered under the concrete type only, with no extra bound types.
        singleOf(FirebaseAuthUseCase::LoadUser)
        singleOf(FirebaseAuthUseCase::AuthorizeUser)
        singleOf(::FirebaseAuthRepositoryImpl)

        singleOf(FirebasePushUseCase::Observe)
        singleOf(FirebasePushUseCase::SendToken)
        singleOf(::FirebasePushRepositoryImpl)

        singleOf(IntentParamsUseCase::NavigateGlobalCheckEula)
        singleOf(AppStartParamsUseCase::Observe)
        singleOf(AppStartParamsUseCase::Store)
        singleOf(AppStartParamsUseCase::Load)
        singleOf(AppStartParamsUseCase::Clear)
        singleOf(IntentParamsUseCase::Navigate)
        singleOf(IntentParamsUseCase::ClearParams)
        singleOf(IntentParamsUseCase::ObserveSharedText)
        singleOf(IntentParamsUseCase::SaveParams)
        singleOf(IntentParamsUseCase::NavigateCheckEula)
        singleOf(::AppStartParamsRepositoryImpl)

        singleOf(PhotoUseCase::CheckHasCamera)
        singleOf(PhotoUseCase::Camera)
        singleOf(PhotoUseCase::Gallery)
        singleOf(PhotoUseCase::ObserveSelection)
        singleOf(::PhotoSelectionControllerImpl)
}
