/*
 * Koin bindings for contacts. One shared ContactControllerImpl is served as ContactController,
 * while Dial, EmailFormat and PhoneFormat are built fresh on each request.
 */
package trucker.library.contact.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.library.contact.device.ContactControllerImpl
import trucker.library.contact.domain.ContactController
import trucker.library.contact.domain.ContactUseCase
import trucker.library.contact.presentation.EmailFormat
import trucker.library.contact.presentation.PhoneFormat

val contactModule = module {
    singleOf(::ContactControllerImpl) bind ContactController::class
    // Dial's constructor takes the ContactController bound above.
    factoryOf(ContactUseCase::Dial)
    factoryOf(::EmailFormat)
    factoryOf(::PhoneFormat)
}
