package trucker.feature.report.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow

import trucker.common.report.model.RoutingQualityIssue
import trucker.library.architecture.domain.UseCase

interface RoutingNewIssueUseCase {

    class Close(
        private val reportCandidate: ReportCandidateRepository,
        private val navigation: ReportNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(input: Unit) {

            navigation.goBack()
            // Clearing the draft makes the next Select start a fresh report instead of reusing
            // this one.
            reportCandidate.values.value = null
        }
    }

    class GoToAddPlace(
        private val navigation: ReportNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(input: Unit) {

            navigation.withNavController { toAddPlace() }
        }
    }

    class Observe(
        private val reportTypeRepository: RouteReportTypeRepository
    ) : UseCase<Unit, Flow<RoutingQualityIssue.Type?>> {

        /**
         * Read-only view. Collectors get the current type at once, null when none is set.
         */
        override fun invoke(input: Unit): Flow<RoutingQualityIssue.Type?> =
            reportTypeRepository.reportType.asStateFlow()
    }

    class Open(
        private val navigation: ReportNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(input: Unit) {

            navigation.withNavController { toRoutingNewIssueType() }
        }
    }

    class Select(
        private val navigation: ReportNavigation,
        private val storeReportCandidate: ReportCandidateUseCase.Store,
        private val loadReportCandidate: ReportCandidateUseCase.Load
    ) : UseCase<RoutingQualityIssue.Type, Unit> {

        override fun invoke(input: RoutingQualityIssue.Type) {

            val draft = loadReportCandidate()
            // An existing draft is kept and only its type is replaced, so earlier entries survive
            // a type change. Without a draft, a new one starts with empty text.
            val sh = draft ?: RoutingQualityIssue(
                "",
                input,
                true,
                null
            )
            storeReportCandidate(sh.copy(type = input))
            // Navigation happens only after the updated draft has been stored.
            navigation.withNavController { toRoutingNewIssueRoute() }
        }
    }
}
