/*
 * Handles the report-type picker: Open and Close navigate, and SaveAndReturn writes the chosen
 * issue's type and id into the current report before going back. The current report lives in the
 * repository's values holder, and each use case casts its dependencies to concrete types, which
 * throws ClassCastException for other implementations.
 */
package trucker.feature.report.management.domain

import trucker.app.device.Navigation
import trucker.app.device.`Navigation$$ExternalSyntheticLambda5`
import trucker.common.report.model.RoutingQualityIssue
import trucker.feature.report.management.data.CurrentReportRepositoryImpl
import trucker.library.architecture.domain.UseCase

object ReportTypeUseCase {

    class Close(val navigation: ReportManagementNavigation) : UseCase<Unit, Unit> {
        override operator fun invoke(parameters: Unit) {
            (navigation as Navigation).goBack()
        }
    }

    class Open(val navigation: ReportManagementNavigation) : UseCase<Unit, Unit> {
        override fun invoke(parameters: Unit) {
            (navigation as Navigation).withNavController(`Navigation$$ExternalSyntheticLambda5`(navigation, 0))
        }
    }

    class SaveAndReturn(
        val currentReportRepository: CurrentReportRepository,
        val navigation: ReportManagementNavigation,
    ) : UseCase<RoutingQualityIssue, Unit> {
        override operator fun invoke(parameters: RoutingQualityIssue) {
            val repository = currentReportRepository as CurrentReportRepositoryImpl
            val current = repository.values.value
            // With no current report, the selection is dropped silently, but navigation back still
            // happens.
            if (current != null) {
                // copy keeps every other field and replaces only the issue type and reason.
                val updated = current.copy(issueType = parameters.type, issueReason = parameters.id)
                repository.values.value = updated
            }
            (navigation as Navigation).goBack()
        }
    }
}
