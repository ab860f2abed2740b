package trucker.common.profile.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import trucker.common.config.domain.ConfigUseCase
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Profile
import trucker.library.architecture.domain.AsyncUseCase
import trucker.library.architecture.domain.UseCase

internal sealed class ProfileUseCase {

    class Observe(
        private val repository: ProfileRepository
    ) : UseCase<Unit, Flow<Profile?>> {
        /**
         * Only the first emission of observe() is used, and the profile is then re-read through
         * Get, so the value emitted comes from getById rather than from the observed one. The flow
         * emits once and then completes.
         */
        override operator fun invoke(parameter: Unit): Flow<Profile?> =
            repository.observe()
                .take(1)
                .transformLatest { emit(Get(repository)(Unit)) }
    }

    class Get(
        private val repository: ProfileRepository
    ) : AsyncUseCase<Unit, Profile?> {
        /**
         * The uid is looked up on every call, so a changed uid takes effect on the next read.
         */
        override suspend operator fun invoke(parameter: Unit): Profile? =
            repository.getById(repository.getUid())
    }

    class CheckUserUid(
        private val repository: ProfileRepository
    ) : UseCase<Unit, Boolean> {
        override operator fun invoke(parameter: Unit): Boolean {
            val uid = repository.getUid()
            // True means the uid is missing (null or blank), not that a valid uid exists.
            return uid == null || uid.isBlank()
        }
    }

    class CheckProfileMissing(private val repository: ProfileRepository)

    // True only when the profile has a driver type that counts as an operator.
    class CheckProfileForPromo(private val get: Get) {
        suspend operator fun invoke(): Boolean = get(Unit)?.let {
            it.driverType.type
                .takeIf { type -> type != DriverTypes.EMPTY }
                ?.let { type -> type in driverTypeOperator }
        } ?: false
    }

    class CheckProfileFilled(private val repository: ProfileRepository)

    class UpdateDriverType(private val repository: ProfileRepository) {
        operator fun invoke(type: Profile.DriverType) =
            repository.updateDriverType(type)
    }

    class UpdateExperience(private val repository: ProfileRepository) {
        operator fun invoke(experience: Profile.DriverExperience) = repository.updateExperience(experience)
    }

    class UpdateLicense(private val repository: ProfileRepository)

    class UpdateEndorsement(private val repository: ProfileRepository)

    class UpdateEquipment(private val repository: ProfileRepository)

    class ProfileFromNotification(private val repository: ProfileRepository) :
        UseCase<Unit, Boolean> {
        override fun invoke(parameter: Unit): Boolean = repository.getProfileFromNotification()
    }

    class SetProfileFromNotification(private val repository: ProfileRepository) :
        UseCase<Boolean, Unit> {
        override fun invoke(parameter: Boolean) {
            repository.setProfileFromNotification(parameter)
        }
    }

    class ShowLicenses(
        private val param: ConfigUseCase.BooleanParam,
    ) : UseCase<Unit, Boolean> {
        /**
         * The flag is read from remote config on each call and is not cached here.
         */
        override operator fun invoke(parameter: Unit): Boolean =
            param.remoteConfig.getBoolean("profile_licenses_enabled")
    }

    class ShowDriverType(
        private val param: ConfigUseCase.BooleanParam,
    ) : UseCase<Unit, Boolean> {
        override operator fun invoke(parameter: Unit): Boolean =
            param.remoteConfig.getBoolean("profile_driver_type_enabled")
    }

    private companion object {

        /**
         * Only these driver types count as operators for CheckProfileForPromo.
         */
        private val driverTypeOperator = setOf(
            DriverTypes.INDEPENDENT_OPERATOR,
            DriverTypes.OWNER_OPERATOR
        )
    }
}
