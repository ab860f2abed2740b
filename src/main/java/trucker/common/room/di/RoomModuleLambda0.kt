/*
 * Declares two Koin modules that wire the POI update and driver profile classes for dependency
 * injection. Repositories are singletons also bound to their interfaces, so any consumer asking
 * for the interface shares one instance. Use cases are factories whose constructor arguments Koin
 * resolves from the container on each request. Both modules must be loaded into the Koin
 * application before these types are resolved, and a constructor dependency missing from the
 * loaded modules fails only at resolution time.
 */
package trucker.common.room.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.poi.update.data.PoiUpdateRepositoryImpl
import trucker.common.poi.update.domain.PoiUpdateRepository
import trucker.common.poi.update.domain.PoiUpdateUseCase.EnableUpdates
import trucker.common.profile.data.PendingVerificationRepositoryImpl
import trucker.common.profile.data.ProfileRepositoryImpl
import trucker.common.profile.domain.DriverProfileUseCase.GoBack
import trucker.common.profile.domain.DriverProfileUseCase.GoToDriverProfile
import trucker.common.profile.domain.DriverProfileUseCase.GoToProfile
import trucker.common.profile.domain.PendingVerificationRepository
import trucker.common.profile.domain.PendingVerificationUseCase.Load
import trucker.common.profile.domain.PendingVerificationUseCase.Store
import trucker.common.profile.domain.ProfileRepository
import trucker.common.profile.domain.ProfileUseCase.CheckProfileFilled
import trucker.common.profile.domain.ProfileUseCase.CheckProfileForPromo
import trucker.common.profile.domain.ProfileUseCase.CheckProfileMissing
import trucker.common.profile.domain.ProfileUseCase.CheckUserUid
import trucker.common.profile.domain.ProfileUseCase.Get
import trucker.common.profile.domain.ProfileUseCase.Observe
import trucker.common.profile.domain.ProfileUseCase.ProfileFromNotification
import trucker.common.profile.domain.ProfileUseCase.SetProfileFromNotification
import trucker.common.profile.domain.ProfileUseCase.ShowDriverType
import trucker.common.profile.domain.ProfileUseCase.ShowLicenses
import trucker.common.profile.domain.ProfileUseCase.UpdateDriverType
import trucker.common.profile.domain.ProfileUseCase.UpdateEndorsement
import trucker.common.profile.domain.ProfileUseCase.UpdateEquipment
import trucker.common.profile.domain.ProfileUseCase.UpdateExperience
import trucker.common.profile.domain.ProfileUseCase.UpdateLicense

// Koin definitions for POI updates: the repository is a singleton bound to its interface,
// the use case is created anew on each request.
val poiUpdateModule = module {
    // The implementation is built lazily on first request, and bind lets it be resolved by the
    // interface type as well as by its own class.
    singleOf(::PoiUpdateRepositoryImpl) bind PoiUpdateRepository::class
    // Every injection constructs a fresh EnableUpdates, so state kept in one instance is not seen
    // by another.
    factoryOf(::EnableUpdates)
}

// Koin definitions for the driver profile: singleton repositories bound to their
// interfaces, and a factory for every use case.
val profileModule = module {
    // As singletons, both repositories keep one shared state for every use case that injects them.
    singleOf(::ProfileRepositoryImpl) bind ProfileRepository::class
    singleOf(::PendingVerificationRepositoryImpl) bind PendingVerificationRepository::class

    // Observe, Get and the other use cases down to ShowLicenses are nested in ProfileUseCase and
    // imported by short name, so adding another import with the same short name would clash.
    factoryOf(::Observe)
    factoryOf(::CheckProfileForPromo)
    factoryOf(::CheckProfileFilled)
    factoryOf(::CheckProfileMissing)
    factoryOf(::Get)
    factoryOf(::CheckUserUid)
    factoryOf(::SetProfileFromNotification)
    factoryOf(::ProfileFromNotification)
    factoryOf(::UpdateDriverType)
    factoryOf(::UpdateExperience)
    factoryOf(::UpdateEndorsement)
    factoryOf(::UpdateEquipment)
    factoryOf(::UpdateLicense)
    factoryOf(::ShowDriverType)
    factoryOf(::ShowLicenses)

    // These three navigation use cases come from DriverProfileUseCase, not ProfileUseCase.
    factoryOf(::GoToProfile)
    factoryOf(::GoToDriverProfile)
    factoryOf(::GoBack)

    // Store and Load are nested in PendingVerificationUseCase.
    factoryOf(::Store)
    factoryOf(::Load)
}
