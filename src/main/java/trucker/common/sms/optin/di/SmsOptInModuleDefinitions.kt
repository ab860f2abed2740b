package trucker.common.sms.optin.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.sms.optin.data.SmsOptInRepositoryImpl
import trucker.common.sms.optin.domain.SmsOptInRepository
import trucker.common.sms.optin.domain.SmsOptInUseCase

/** The opt-in repository is a single over Firestore; the use cases are built per request. */
object SmsOptInModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        single { SmsOptInRepositoryImpl(get(), get()) } bind SmsOptInRepository::class
        factory { SmsOptInUseCase.Load(get()) }
        factory { SmsOptInUseCase.Store(get()) }
        Unit
    }
}
