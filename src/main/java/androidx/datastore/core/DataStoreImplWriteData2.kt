/*
 * Writes a value under a newly incremented version and can mirror it into the in-memory cache;
 * separately, submits a job application built from the latest profile, saves the SMS opt-in and
 * reports failure through errorEvents.
 */
package androidx.datastore.core

import com.truckersreport.hammer.R
import kotlin.jvm.internal.Ref
import trucker.common.job.offer.model.JobApplyIntent
import trucker.feature.job.offer.presentation.JobProfileViewModel

internal suspend fun <T> FileWriteScope<T>.writeDataWithinScope(
    dataStore: DataStoreImpl<T>,
    newVersion: Ref.IntRef,
    newData: T,
    updateCache: Boolean,
) {
    // The version is bumped before the write and returned through the ref; if writeData throws,
    // the counter stays incremented and the cache is untouched.
    newVersion.element = dataStore.coordinator.incrementAndGetVersion()
    writeData(newData)
    if (updateCache) {
        // The cache entry carries the same version just written; null data gets hash 0.
        dataStore.inMemoryCache.tryUpdate(Data(newData, newData?.hashCode() ?: 0, newVersion.element))
    }
}

internal suspend fun JobProfileViewModel.applyJobProfile() {
    val userProfile = last()
    // A user who already opted in is not asked for the stored choice again
    val smsOptIn = if (userProfile.smsOption) true else loadSmsOptIn()
    val intent = JobApplyIntent(
        userProfile.userId,
        "",
        smsOptIn,
        userProfile.experience.representation,
        userProfile.licenses
    )
    if (userProfile.smsOption) {
        storeSmsOptIn(Unit)
    }
    val applied = applyJob(intent)
    // The profile is saved whether or not the application succeeded.
    updateUserProfile(userProfile)
    if (!applied) {
        errorEvents.tryEmit(R.string.job_applying_error)
    }
}
