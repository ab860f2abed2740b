/*
 * Registers push-token handling with Koin: FirebasePushRepositoryImpl as a single, also resolvable
 * as FirebasePushRepository; Observe and SendToken are factories, built anew on each request.
 */
package trucker.library.firebase.push.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.library.firebase.push.data.FirebasePushRepositoryImpl
import trucker.library.firebase.push.domain.FirebasePushRepository
import trucker.library.firebase.push.domain.FirebasePushUseCase

val firebasePushModule = module {
    singleOf(::FirebasePushRepositoryImpl) bind FirebasePushRepository::class
    factoryOf(FirebasePushUseCase::Observe)
    factoryOf(FirebasePushUseCase::SendToken)
}
