/*
 * Use cases for the new routing issue screen. Navigation steps go through the Navigation
 * controller, and the issue type list comes from the report type repository. The report candidate
 * repository holds a draft that these use cases share. Close clears that draft, and Select reads
 * it and writes it back before moving on to the report form.
 */
package trucker.feature.report.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow

import com.truckersreport.hammer.R
import trucker.app.device.Navigation
import trucker.app.device.`Navigation$$ExternalSyntheticLambda8`
import trucker.common.report.model.RoutingQualityIssue
import trucker.feature.report.data.ReportCandidateRepositoryImpl
import trucker.feature.report.data.RouteReportTypeRepositoryImpl
import trucker.library.architecture.domain.UseCase

interface RoutingNewIssueUseCase {

    class Close(
        private val reportCandidate: ReportCandidateRepository,
        private val navigation: ReportNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(input: Unit) {

            // The screen is left first, and then the shared draft is set to null, so the next
            // Select starts from a new issue.
            navigation.goBack()
            (reportCandidate as ReportCandidateRepositoryImpl).values.value = null
        }
    }

    class GoToAddPlace(
        private val navigation: ReportNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(input: Unit) {

            (navigation as Navigation).withNavController { it.navigate(R.id.action_newReport_to_addPlace) }
        }
    }

    class Observe(
        private val reportTypeRepository: RouteReportTypeRepository
    ) : UseCase<Unit, Flow<List<RoutingQualityIssue.Type>>> {

        /**
         * Read-only view. Collectors get the current list of types at once.
         */
        override fun invoke(input: Unit): Flow<List<RoutingQualityIssue.Type>> =
            (reportTypeRepository as RouteReportTypeRepositoryImpl).reportType.asStateFlow()
    }

    class Open(
        private val navigation: ReportNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(input: Unit) {

            (navigation as Navigation).withNavController(`Navigation$$ExternalSyntheticLambda8`(navigation, 1))
        }
    }

    class Select(
        private val navigation: ReportNavigation,
        private val storeReportCandidate: ReportCandidateUseCase.Store,
        private val loadReportCandidate: ReportCandidateUseCase.Load
    ) : UseCase<RoutingQualityIssue.Type, Unit> {

        override fun invoke(input: RoutingQualityIssue.Type) {

            // If no draft is stored, a new issue is built with an empty first field, the chosen
            // type, true and null.
            val draft = loadReportCandidate() as RoutingQualityIssue?
            val sh = draft ?: RoutingQualityIssue(
                "",
                input,
                true,
                null
            )
            // copy replaces only the type. For example, a stored draft of type A becomes type B
            // when B is selected, and its other fields stay the same.
            storeReportCandidate(sh.copy(type = input))
            (navigation as Navigation).withNavController { it.navigate(R.id.action_newReport_to_routingQualityReport) }
        }
    }
}
