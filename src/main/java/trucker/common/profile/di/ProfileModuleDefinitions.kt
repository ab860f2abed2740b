/*
 * Adds the profile parts to a Koin module: the two repositories as singles, each also reachable
 * through its interface, and the profile, pending-verification and driver-profile use cases as
 * factories. Koin fills every get() by the type of the constructor parameter when the definition
 * is first requested.
 */
package trucker.common.profile.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import trucker.common.profile.data.PendingVerificationRepositoryImpl
import trucker.common.profile.data.ProfileRepositoryImpl
import trucker.common.profile.domain.DriverProfileUseCase
import trucker.common.profile.domain.PendingVerificationRepository
import trucker.common.profile.domain.PendingVerificationUseCase
import trucker.common.profile.domain.ProfileRepository
import trucker.common.profile.domain.ProfileUseCase

/** The profile repositories are singles over Firestore and the settings; the use cases factories. */
object ProfileModuleDefinitions : (Module) -> Unit {
    /**
     * The closing Unit makes the with block, and so invoke, return Unit as (Module) -> Unit
     * requires; without it the block would return the last factory definition.
     */
    override fun invoke(module: Module) = with(module) {
        // One instance is kept for the process; bind lets callers ask for ProfileRepository and
        // get this same object.
        single { ProfileRepositoryImpl(get(), get()) } bind ProfileRepository::class
        single { PendingVerificationRepositoryImpl(get()) } bind PendingVerificationRepository::class
        // Factories build a new use case on each request, all sharing the single repositories.
        factory { PendingVerificationUseCase.Store(get()) }
        factory { PendingVerificationUseCase.Load(get()) }
        factory { ProfileUseCase.Observe(get()) }
        factory { ProfileUseCase.Get(get()) }
        factory { ProfileUseCase.CheckUserUid(get()) }
        factory { ProfileUseCase.CheckProfileMissing(get()) }
        factory { ProfileUseCase.CheckProfileForPromo(get()) }
        factory { ProfileUseCase.CheckProfileFilled(get()) }
        factory { ProfileUseCase.UpdateDriverType(get()) }
        factory { ProfileUseCase.UpdateExperience(get()) }
        factory { ProfileUseCase.UpdateLicense(get()) }
        factory { ProfileUseCase.UpdateEndorsement(get()) }
        factory { ProfileUseCase.UpdateEquipment(get()) }
        factory { ProfileUseCase.ProfileFromNotification(get()) }
        factory { ProfileUseCase.SetProfileFromNotification(get()) }
        factory { ProfileUseCase.ShowLicenses(get()) }
        factory { ProfileUseCase.ShowDriverType(get()) }
        // These three get the DriverProfileNavigation their constructors require.
        factory { DriverProfileUseCase.GoBack(get()) }
        factory { DriverProfileUseCase.GoToDriverProfile(get()) }
        factory { DriverProfileUseCase.GoToProfile(get()) }
        Unit
    }
}
