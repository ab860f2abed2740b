/*
 * Registers Firebase sign-in with Koin: FirebaseAuthRepositoryImpl as a single, also resolvable as
 * FirebaseAuthRepository.
 */
package trucker.library.firebase.auth.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.library.firebase.auth.data.FirebaseAuthRepositoryImpl
import trucker.library.firebase.auth.domain.FirebaseAuthRepository
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

val firebaseAuthModule = module {
    singleOf(::FirebaseAuthRepositoryImpl) bind FirebaseAuthRepository::class
    // Factories, built anew on each request.
    factoryOf(FirebaseAuthUseCase::LoadUser)
    factoryOf(FirebaseAuthUseCase::AuthorizeUser)
}
