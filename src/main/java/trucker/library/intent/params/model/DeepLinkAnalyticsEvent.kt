/*
 * Deep-link analytics events whose three subtypes differ only in type; each one passes its
 * deepLink into the shared link property that the processor reports.
 */
package trucker.library.intent.params.model

import trucker.common.analytic.model.AnalyticEvent

sealed class DeepLinkAnalyticsEvent(
    val link: String?
) : AnalyticEvent {
    data class Route(
        val deepLink: String?
    ) : DeepLinkAnalyticsEvent(link = deepLink)

    data class Category(
        val deepLink: String?
    ) : DeepLinkAnalyticsEvent(link = deepLink)

    data class Search(
        val deepLink: String?
    ) : DeepLinkAnalyticsEvent(link = deepLink)
}
