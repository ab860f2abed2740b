package trucker.common.sms.opt.`in`.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.sms.opt.`in`.data.SmsOptInRepositoryImpl
import trucker.common.sms.opt.`in`.domain.SmsOptInRepository
import trucker.common.sms.opt.`in`.domain.SmsOptInUseCase

/**
 * The opt-in repository and its use cases. The screens use the twin classes of
 * trucker.common.sms.optin, so their definitions are declared here as well.
 */
object SmsOptInModuleDefinitions : (Module) -> Unit {
    override fun invoke(module: Module) = with(module) {
        single { SmsOptInRepositoryImpl(get(), get()) } bind SmsOptInRepository::class
        factory { SmsOptInUseCase.Load(get()) }
        factory { SmsOptInUseCase.Store(get()) }
        trucker.common.sms.optin.di.SmsOptInModuleDefinitions(module)
    }
}
