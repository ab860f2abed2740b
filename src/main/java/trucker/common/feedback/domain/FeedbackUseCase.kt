/*
 * Bundles the feedback feature's use cases as nested classes that hold no state of their own
 * beyond their injected repositories and navigation. The Check classes read stored flags, treating
 * a missing value as false. The navigation classes forward to FeedbackNavigation. Send turns a
 * Feedback into a FeedbackReport and hands it to the report repository. The Store classes write
 * the values that the Check and Load classes read back, and several of them just expose their
 * repository.
 */
package trucker.common.feedback.domain

import java.util.UUID
import trucker.common.analytic.domain.AnalyticUseCase.LoadUserId
import trucker.common.android.domain.KeyboardUseCase.Hide
import trucker.common.feedback.model.Author
import trucker.common.feedback.model.Feedback
import trucker.common.feedback.model.FeedbackReport
import trucker.common.feedback.model.FeedbackRoute
import trucker.common.guidance.domain.GuidanceActiveUseCase.Check
import trucker.library.architecture.domain.UseCase
import trucker.library.contact.model.Email
import trucker.library.contact.model.Phone

/**
 * Serves only as a namespace: it has no members of its own, and each nested class is built and
 * called on its own.
 */
class FeedbackUseCase {
    class CheckNotAskRateAppAccepted(
        private val repository: NotAskRateAppAcceptedRepository,
    ) {
        suspend operator fun invoke(): Boolean {
            // A null load means the flag was never stored, and that counts as not accepted.
            return repository.load() ?: false
        }
    }

    class CheckRemindLaterMillis(
        private val repository: RemindLaterMillisRepository,
    ) {
        /** When the user last asked to be reminded later, or null if never. */
        suspend operator fun invoke(): Long? = repository.load()
    }

    class CheckRouteFeedbackDoNotAsk(
        private val repository: RouteFeedbackAcceptedRepository,
    ) {
        suspend operator fun invoke(): Boolean {
            return repository.load() ?: false
        }
    }

    class CheckUserRedirectedToPlayStore(
        private val repository: UserRedirectedToPlayStoreRepository,
    ) {
        suspend operator fun invoke(): Boolean {
            return repository.load() ?: false
        }
    }

    class Close(
        private val hideKeyboard: Hide,
        private val navigation: FeedbackNavigation,
    ) {
        suspend operator fun invoke() {
            // The keyboard is hidden before leaving, so it is not left open after the screen is
            // popped.
            hideKeyboard(Unit)
            navigation.goBack()
        }
    }

    class CloseRateApp(
        private val navigation: FeedbackNavigation
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            navigation.goBack()
        }
    }

    class CloseSuccess(
        private val navigation: FeedbackNavigation,
        private val checkGuidanceActive: Check,
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            // Example: with guidance running, closing the success screen returns to guidance;
            // otherwise it lands on discover.
            if (checkGuidanceActive())
                navigation.goToGuidance()
            else navigation.goToDiscover()
        }
    }

    class GoToPlayStore(
        private val navigation: FeedbackNavigation
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            // Runs once an activity is available to open the store from
            navigation.goToPlayStore()
        }
    }

    class LoadAuthor(private val loadUserId: LoadUserId) {
        /**
         * Wraps whatever user id the analytics use case loads, so the author matches the analytics
         * identity.
         */
        suspend operator fun invoke() = Author(loadUserId())
    }

    /** The e-mail last given with feedback, or "" when none was. */
    class LoadEmail(
        private val repository: FeedbackEmailRepository,
    ) {
        suspend operator fun invoke(): String = repository.load()?.address.orEmpty()
    }

    /** The phone last given with feedback, or "" when none was. */
    class LoadPhone(
        private val repository: FeedbackPhoneRepository,
    ) {
        suspend operator fun invoke(): String = repository.load()?.number.orEmpty()
    }

    class LoadRouteRatings(private val repository: FeedbackRouteRatingRepository) {
        suspend operator fun invoke(core: Any?) = repository.load()
    }
    class OpenGeneral(
        private val navigation: FeedbackNavigation
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            navigation.toGeneral()
        }
    }

    class Send(
        private val loadAuthor: LoadAuthor,
        private val reportRepository: FeedbackReportRepository
    ) {
        /**
         * Returns whatever reportRepository.send returns, since run yields its last expression.
         */
        suspend operator fun invoke(feedback: Feedback) = run {
            // A new random UUID is made on every call, so sending the same feedback twice gives
            // two reports with different ids.
            val id = FeedbackReport.Id(UUID.randomUUID().toString())
            val author = loadAuthor()
            val user = author.id
            // Only the two note variants carry text; a RouteRating, or any other variant, reports
            // a null note.
            val note = when (feedback) {
                is Feedback.GeneralNote -> feedback.note
                is Feedback.RouteNote -> feedback.note
                else -> null
            }
            val rating = when (feedback) {
                is Feedback.RouteRating -> feedback.rating
                else -> null
            }
            // Copies only distance, tta and originalWaypoints from the route. A GeneralNote
            // therefore has no route, and a RouteRating yields rating and route but a null note.
            val route = when (feedback) {
                is Feedback.RouteNote -> feedback.route
                    .let { FeedbackRoute(it.distance, it.tta, it.originalWaypoints) }
                is Feedback.RouteRating -> feedback.route
                    .let { FeedbackRoute(it.distance, it.tta, it.originalWaypoints) }
                else -> null
            }
            val report = FeedbackReport(id, user, note, rating, route)
            reportRepository.send(report)
        }
    }

    class ShowRateApp(
        private val navigation: FeedbackNavigation
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            navigation.toRateApp()
        }
    }

    class ShowSuccess(
        private val navigation: FeedbackNavigation
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            navigation.toSuccess()
        }
    }

    class StoreEmail(
        private val repository: FeedbackEmailRepository,
    ) {
        /**
         * The raw string is wrapped in Email as given, with no check here; LoadEmail later reads
         * back its address.
         */
        suspend operator fun invoke(email: String) = repository.store(Email(email))
    }

    /**
     * Has no invoke, so callers must reach the public repository themselves to store the flag that
     * CheckNotAskRateAppAccepted reads.
     */
    class StoreNotAskRateAppAccepted(
        val repository: NotAskRateAppAcceptedRepository,
    )

    class StorePhone(
        private val repository: FeedbackPhoneRepository,
    ) {
        suspend operator fun invoke(phone: String) = repository.store(Phone(phone))
    }

    class StoreRemindLaterMillis(
        val repository: RemindLaterMillisRepository,
    )

    class StoreRouteFeedbackDoNotAsk(
        private val repository: RouteFeedbackAcceptedRepository,
    ) {
        /**
         * Writes the flag as given, and CheckRouteFeedbackDoNotAsk reads it back.
         */
        suspend operator fun invoke(doNotAsk: Boolean) = repository.store(doNotAsk)
    }

    /**
     * Exposes the same repository that LoadRouteRatings reads, with no invoke of its own.
     */
    class StoreRouteRating(val repository: FeedbackRouteRatingRepository)

    class StoreUserRedirectedToPlayStore(
        val repository: UserRedirectedToPlayStoreRepository,
    )
}
