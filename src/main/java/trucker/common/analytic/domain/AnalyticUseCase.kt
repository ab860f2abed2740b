/*
 * Provides analytics use cases as nested classes. LoadUserId returns a stored UUID or creates and
 * stores a new one, and both Initialize and SendAnalyticData get their user id through it.
 * Initialize hands that id to the analytics repository, while SendAnalyticData pairs it with the
 * app version and sends the result to a Firestore repository. Logged events are passed to a
 * processor chosen by their runtime class.
 */
package trucker.common.analytic.domain

import java.util.UUID

import kotlin.reflect.KClass

import trucker.common.analytic.data.AnalyticRepositoryImpl
import trucker.common.analytic.model.AnalyticEvent
import trucker.common.analytic.model.User
import trucker.common.android.model.ApplicationVersion
import trucker.library.architecture.domain.UseCase

@Suppress("ClassName")
class AnalyticUseCase {

    class Initialize(
        private val loadUserId: LoadUserId,
        private val analyticRepository: AnalyticRepositoryImpl,
    ) {
        suspend operator fun invoke() {
            val userId = loadUserId()
            analyticRepository.initialize(userId)
        }
    }

    class LoadUserId(private val repository: UserIdRepository) {

        /**
         * A stored id is returned as is; only when the load gives null is a random UUID made and
         * stored before it is returned.
         */
        suspend operator fun invoke(): UUID {
            val uuid = repository.load()
            if (uuid != null) {
                return uuid
            }
            val newUuid: UUID = UUID.randomUUID()
            repository.store(newUuid)
            return newUuid
        }
    }

    class LogEvent(
        private val analyticRepository: AnalyticRepositoryImpl,
    ) : UseCase<AnalyticEvent, Unit> {

        override operator fun invoke(analyticEvent: AnalyticEvent) {
            // Processors are cached per event class and resolved on first use; the stored
            // processor serves every later event of that same class.
            val eventClass: KClass<out AnalyticEvent> = analyticEvent::class
            // The safe call means an event whose class gets no processor is dropped without error.
            analyticRepository.processorFor(eventClass)?.logEvent(analyticEvent)
        }
    }


    class CreateReportId : UseCase<Unit, String> {

        override operator fun invoke(params: Unit): String {
            // Each call yields a new id, the "route_" prefix followed by the UUID text.
            return ROUTE_REPORT_ID_PREFIX + UUID.randomUUID()
        }
    }

    private companion object {

        private const val ROUTE_REPORT_ID_PREFIX = "route_"
    }

    class SendAnalyticData (
        private val analyticUserId: LoadUserId,
        private val applicationVersion: ApplicationVersion,
        private val firestoreRepository: FirestoreRepository
     ) {
        suspend operator fun invoke() {
            val aId= analyticUserId().toString()
            // A versionName of "1.2" with versionCode 34 gives "1.2 (34)".
            val version = applicationVersion.versionName + " (${applicationVersion.versionCode})"
            val userData = User(analyticUserId = aId, version = version)
            firestoreRepository.sendUserData(userData)
        }
    }

}
