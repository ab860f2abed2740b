/*
 * Groups the job board use cases into one sealed class, where each nested class holds injected
 * collaborators and exposes an invoke operator. ZipCode turns the first location update into a
 * postal code. ShowMoreUrl, LoadJobList and ApplyJob each call it, so each of their invocations
 * runs a fresh location read and geocode request. LoadJobList and ApplyJob build request models
 * from profile or intent data for JobBoardRemoteRepository. ApplyJob records applied job ids in
 * AppliedJobListRepository, which ObserveAppliedJobs exposes as a flow.
 */
package trucker.common.job.offer.domain

import io.ktor.http.URLBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import trucker.common.job.offer.model.JobApplyIntent
import trucker.common.job.offer.model.JobApplyingModel
import trucker.common.job.offer.model.JobBoardRequest
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.profile.model.BusinessEntity
import trucker.common.profile.model.License
import trucker.common.profile.model.Profile
import trucker.library.architecture.domain.UseCase

sealed class JobBoardUseCase {
    /**
     * Returns the non-blank postal code of the current location, resolved by reverse geocoding,
     * or null when no location or postal code is available
     */
    data class ZipCode(
        private val observeLocation: LocationUpdateUseCase.Observe,
        private val requestReverseGeocode: ReverseGeocodeUseCase.Request
    ) {
        /**
         * firstOrNull reads one update and stops collecting. An unavailable location or missing
         * coordinate returns null without a geocode request, and a blank postal code also becomes
         * null.
         */
        suspend operator fun invoke(): String? =
            (observeLocation().firstOrNull() as? LocationUpdate.Available)?.value
                ?.coordinate?.let { coordinate ->
                    requestReverseGeocode(coordinate = coordinate)?.postalCode
                        ?.takeIf { zipCode -> zipCode.isNotBlank() }
                }
    }

    data class ShowMoreUrl(
        private val zipCode: ZipCode
    ) {
        /**
         * The zip code is resolved while the query is built, so one call may suspend on location
         * and geocoding.
         */
        suspend operator fun invoke(): String=
            URLBuilder("https://www.jobsite.example/jobs/search")
                .apply {
                    // The zc parameter is added only when a zip code resolves; otherwise the URL
                    // carries utm_source alone.
                    zipCode()?.let { zipCode -> parameters.append("zc", zipCode) }
                    parameters.append("utm_source", "hammer")
                }
                .buildString()
    }

    data class LoadJobList(
        private val repository: JobBoardRemoteRepository,
        private val zipCode: ZipCode,
        private val driverType: DriverType
    ) {
        /**
         * With a null profile, every profile-derived field and the driver type are null. The CDL
         * flags are also null when licenses are missing, not false. For example, licenses of
         * [CDL_A] give cdlA=true, cdlB=false and cdlC=false.
         */
        suspend operator fun invoke(profile: Profile?) =
            repository.jobList(
                JobBoardRequest(
                    zipCode = zipCode(),
                    driverType = driverType(profile),
                    experience = profile?.experience?.experience?.representation,
                    userId = profile?.userId,
                    cdlA = profile?.licenses?.licenses?.contains(License.CDL_A),
                    cdlB = profile?.licenses?.licenses?.contains(License.CDL_B),
                    cdlC = profile?.licenses?.licenses?.contains(License.CDL_C)
                )
            )
    }

    data class OpenJobList(
        private val navigation: JobBoardNavigation
    ) : UseCase<Unit, Unit> {
        override operator fun invoke(intent: Unit) =
            navigation.jobList()
    }

    /**
     * These wrappers only carry the repository, and ApplyJob calls it through them directly.
     */
    data class StoreAppliedJob(
        val repository: AppliedJobListRepository
    )

    data class RemoveAppliedJob(
        val repository: AppliedJobListRepository
    )

    class DriverType : UseCase<Profile?, String?> {
        companion object {
            /**
             * A null profile, driver type or type value falls to else and yields null. For
             * example, OwnerOperator204 maps to "independent-operator".
             */
            operator fun invoke(profile: Profile?) =
                when(profile?.driverType?.type) {
                    BusinessEntity.Company -> "company-driver"
                    BusinessEntity.LeaseOperator -> "lease-operator"
                    BusinessEntity.OwnerOperator -> "owner-operator"
                    BusinessEntity.OwnerOperator204 -> "independent-operator"
                    BusinessEntity.FleetManager -> "fleet-manager"
                    BusinessEntity.Other -> "other"
                    else -> null
                }
        }

        /**
         * The named argument profile matches only the companion function, so this delegates there
         * instead of calling itself.
         */
        override operator fun invoke(intent: Profile?) =
            invoke(profile = intent)
    }

    data class ObserveAppliedJobs(
        private val repository: AppliedJobListRepository
    ) : UseCase<Unit, Flow<List<String>>> {
        override fun invoke(intent: Unit) =
            repository.observe()
    }

    data class ApplyJob(
        private val repository: JobBoardRemoteRepository,
        private val storeAppliedJob: StoreAppliedJob,
        private val removeAppliedJob: RemoveAppliedJob,
        private val loadJobApplyInfo: JobApplyInfoUseCase.LoadJobApplyInfo,
        private val zipCode: ZipCode
    ) {
        suspend operator fun invoke(intent: JobApplyIntent): Boolean {
            val jobApply =
                loadJobApplyInfo.invoke()
            // A job id from the loaded apply info takes precedence over the one in the intent, and
            // that id is what gets stored and removed.
            val applyingModel =
                JobApplyingModel(
                    userId = intent.userId,
                    jobId = jobApply?.jobId ?: intent.jobId,
                    zipCode = zipCode.invoke(),
                    smsOptin = intent.smsOptin,
                    experience = intent.experience,
                    cdlA = intent.licenses.contains(License.CDL_A),
                    cdlB = intent.licenses.contains(License.CDL_B),
                    cdlC = intent.licenses.contains(License.CDL_C)
                )

            // The job is marked as applied up front and unmarked again if the application fails
            storeAppliedJob.repository.store(jobId = applyingModel.jobId)

            // The loaded apply info is passed alongside the model even when it is null.
            val succeeded =
                repository.applyForJob(Pair(applyingModel, jobApply))

            // Removing the id on failure stops ObserveAppliedJobs from listing a job whose
            // application did not go through.
            if(!succeeded) {
                removeAppliedJob.repository.remove(jobId = applyingModel.jobId)
            }

            return succeeded
        }
    }
}
