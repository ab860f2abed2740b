package trucker.common.analytic.data

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import trucker.common.analytic.domain.FirestoreRepository
import trucker.common.analytic.model.Analytic
import trucker.common.analytic.model.InstallReferrerResult
import trucker.common.android.model.ApplicationVersion
import trucker.library.depot.data.Storage

class AnalyticRepositoryImpl(
    private val provider: Storage,
    private val facebookLogger: FacebookLogger,
    private val firebaseAnalyticLogger: FirebaseAnalyticLogger,
    private val installReferrer: InstallReferrer,
    private val firestoreRepository: FirestoreRepository,
    private val applicationVersion: ApplicationVersion
) {

    suspend fun initialize(analyticUserId: UUID) {
        // The fetch runs on Dispatchers.Default. Any result other than Success is ignored, so a
        // failed referrer lookup logs nothing and does not stop the rest of this method.
        when (val result: InstallReferrerResult = withContext(Dispatchers.Default) { installReferrer.fetch() }) {
            is InstallReferrerResult.Success -> {
                val installReferrerValue: String = result.installReferrer
                firebaseAnalyticLogger.logEvent(
                    "install_referrer",
                    mapOf(
                        "install_referrer" to installReferrerValue,
                        "analyticUserId" to analyticUserId.toString(),
                    )
                )
            }
            else -> Unit
        }

        // Runs after referrer handling finishes, and runs whether or not a referrer was found.
        firestoreRepository.enqueueSendAnalyticData(
            Analytic(
                analyticUserId = analyticUserId,
                applicationVersion = applicationVersion
            )
        )
    }

}
