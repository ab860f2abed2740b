package trucker.feature.revenue.cat.domain

import trucker.common.android.model.ApplicationId
import trucker.library.architecture.domain.UseCase
import trucker.library.link.domain.LinkUseCase

/**
 * Holds applicationId and openLink; LaunchCustomerCenter calls openLink through this instance.
 */
internal class OpenAccountSubscriptions(
    val applicationId: ApplicationId,
    val openLink: LinkUseCase.Open
) : UseCase<Unit, Unit> {

    // Always fails; callers open the subscriptions link through openLink directly.
    override fun invoke(param: Unit) {
        throw NullPointerException()
    }
}
