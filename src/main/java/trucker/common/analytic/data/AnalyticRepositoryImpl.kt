/*
 * Resolves analytic event processors from a Koin scope and runs the one-time analytics setup for a
 * user. processorFor searches an event class's type hierarchy for a processor and caches the
 * outcome per class in a concurrent map that all callers share. initialize first waits for the
 * install referrer on the Default dispatcher and logs it to Firebase Analytics only on success. It
 * then always enqueues the user's Analytic record, which carries the application version, with the
 * Firestore repository.
 */
package trucker.common.analytic.data

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import trucker.common.analytic.domain.FirestoreRepository
import trucker.common.analytic.model.Analytic
import trucker.common.analytic.model.InstallReferrerResult
import trucker.common.android.model.ApplicationVersion
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import trucker.common.analytic.model.AnalyticEvent

class AnalyticRepositoryImpl(
    val provider: Scope,
    private val facebookLogger: FacebookLogger,
    private val firebaseAnalyticLogger: FirebaseAnalyticLogger,
    private val installReferrer: InstallReferrer,
    private val firestoreRepository: FirestoreRepository,
    private val applicationVersion: ApplicationVersion
) {

    /**
     * The cache holds lists rather than nullable values because a concurrent map cannot store
     * null, so an empty list records that no processor was found for that class.
     */
    private val processors = ConcurrentHashMap<KClass<*>, List<AnalyticEventProcessor>>()

    /**
     * The processor registered for the event's class, or else for the nearest of its supertypes (a
     * sealed family registers one processor for all its events); resolved once per event class.
     * Null when no module registers one, so such events are not logged.
     */
    fun processorFor(eventClass: KClass<out AnalyticEvent>): AnalyticEventProcessor? =
        processors.getOrPut(eventClass) {
            // Breadth-first search from the event class outward through superclasses and
            // interfaces, stopping at the first type that has a qualified processor; for an event
            // E in a sealed family S, E is tried before S.
            val types = ArrayDeque<Class<*>>(listOf(eventClass.java))
            val seen = HashSet<Class<*>>()
            var found: AnalyticEventProcessor? = null
            while (found == null && types.isNotEmpty()) {
                val type = types.removeFirst()
                // Interfaces reachable by more than one path are checked only once.
                if (!seen.add(type)) continue
                found = provider.getOrNull<AnalyticEventProcessor>(TypeQualifier(type.kotlin))
                type.superclass?.let(types::add)
                types.addAll(type.interfaces)
            }
            listOfNotNull(found)
        }.firstOrNull()

    suspend fun initialize(analyticUserId: UUID) {
        // A referrer failure or any other result only skips the referrer event; the Firestore
        // enqueue below still runs.
        when (val result: InstallReferrerResult = withContext(Dispatchers.Default) { installReferrer.initialize() }) {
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

        firestoreRepository.enqueueSendAnalyticData(
            Analytic(
                userId = analyticUserId,
                applicationVersion = applicationVersion
            )
        )
    }

}
