/*
 * Wraps profile reads, checks and updates, plus two remote-config flags, in small classes whose
 * invoke operator lets callers use them like functions. Almost every class delegates to a shared
 * ProfileRepository. Reads go through getUid and then getById, and Observe and
 * CheckProfileForPromo both reuse Get for that lookup. Update classes build a Profile value, some
 * from mutable Params filled beforehand, and hand it to the repository.
 */
package trucker.common.profile.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import trucker.common.config.domain.ConfigUseCase
import trucker.common.profile.model.DriverTypes
import trucker.common.profile.model.Profile
import trucker.library.architecture.domain.AsyncUseCase
import trucker.library.architecture.domain.UseCase

sealed class ProfileUseCase {

    class Observe(
        private val repository: ProfileRepository
    ) : UseCase<Unit, Flow<Profile?>> {
        /**
         * Only the first item from repository.observe() is taken and its value is ignored; Get
         * then re-reads the profile, so the flow emits one result and completes, and later
         * repository changes are not delivered.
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
         * The current uid, which may be null or blank, is passed straight to getById.
         */
        override suspend operator fun invoke(parameter: Unit): Profile? =
            repository.getById(repository.getUid())
    }

    class CheckUserUid(
        private val repository: ProfileRepository
    ) : UseCase<Unit, Boolean> {
        override operator fun invoke(parameter: Unit): Boolean {
            val uid = repository.getUid()
            // A null, empty or whitespace-only uid such as "  " all count as no signed-in user,
            // giving true.
            return uid == null || uid.isBlank()
        }
    }

    class CheckProfileMissing(val repository: ProfileRepository) {
        suspend operator fun invoke(): Boolean = repository.isProfileMissing()
    }

    // True only when the profile has a driver type that counts as an operator.
    class CheckProfileForPromo(private val get: Get) {
        /**
         * A missing profile, an EMPTY type, or a type outside driverTypeOperator all end as false;
         * for example OWNER_OPERATOR gives true.
         */
        suspend operator fun invoke(): Boolean = get(Unit)?.let {
            it.driverType.type
                .takeIf { type -> type != DriverTypes.EMPTY }
                ?.let { type -> type in driverTypeOperator }
        } ?: false
    }

    /** True once the signed-in driver has chosen a driver type. */
    class CheckProfileFilled(val repository: ProfileRepository) {
        /**
         * A null or blank uid short-circuits to false without calling isDriverTypeFilled.
         */
        suspend operator fun invoke(): Boolean =
            repository.getUid()?.takeIf { it.isNotBlank() }?.let { repository.isDriverTypeFilled(it) } ?: false
    }

    class UpdateDriverType(val repository: ProfileRepository) {
        suspend operator fun invoke(type: Profile.DriverType) =
            repository.updateDriverType(type)
    }

    class UpdateExperience(val repository: ProfileRepository) {
        suspend operator fun invoke(experience: Profile.DriverExperience) = repository.updateExperience(experience)
    }

    class UpdateLicense(val repository: ProfileRepository) {
        suspend operator fun invoke(licenses: Profile.DriverLicenses) = repository.updateLicenses(licenses)
    }

    class UpdateEndorsement(val repository: ProfileRepository) {
        /**
         * All flags are Boolean and passed by position, so this argument order must match the
         * Endorsement constructor or flags get silently swapped.
         */
        suspend operator fun invoke(params: Params) = repository.updateEndorsement(
            Profile.Endorsement(
                params.doubleTrailers, params.passenger, params.tankVehicles,
                params.hazardousMaterials, params.tankerHazmat, params.transportationWorker,
            )
        )

        /** Filled field by field from the form before the update. */
        class Params {
            var doubleTrailers = false
            var passenger = false
            var tankVehicles = false
            var hazardousMaterials = false
            var tankerHazmat = false
            var transportationWorker = false
        }
    }

    class UpdateEquipment(val repository: ProfileRepository) {
        /**
         * Same positional rule as for endorsements: the eight Boolean flags must stay in the
         * Equipment constructor order.
         */
        suspend operator fun invoke(params: Params) = repository.updateEquipment(
            Profile.Equipment(
                params.dryVan, params.flatbed, params.refrigerated, params.tanker,
                params.autoHauler, params.intermodal, params.ltl, params.specialized,
            )
        )

        /** Filled field by field from the form before the update. */
        class Params {
            var dryVan = false
            var flatbed = false
            var refrigerated = false
            var tanker = false
            var autoHauler = false
            var intermodal = false
            var ltl = false
            var specialized = false
        }
    }

    class ProfileFromNotification(private val repository: ProfileRepository) :
        UseCase<Unit, Boolean> {
        /**
         * Reads the flag that SetProfileFromNotification writes; both share it through the
         * repository.
         */
        override fun invoke(parameter: Unit): Boolean = repository.profileFromNotification
    }

    class SetProfileFromNotification(private val repository: ProfileRepository) :
        UseCase<Boolean, Unit> {
        override fun invoke(parameter: Boolean) {
            repository.profileFromNotification = parameter
        }
    }

    class ShowLicenses(
        private val param: ConfigUseCase.BooleanParam,
    ) : UseCase<Unit, Boolean> {
        /**
         * The flag is read from remote config on every call, not cached here.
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
         * Used only by CheckProfileForPromo to decide which driver types qualify.
         */
        private val driverTypeOperator = setOf(
            DriverTypes.INDEPENDENT_OPERATOR,
            DriverTypes.OWNER_OPERATOR
        )
    }
}
