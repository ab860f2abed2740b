/*
 * Carries an app open count plus first-open and last rated-or-closed timestamps.
 */
package trucker.feature.app.rating.model

data class RatingBoosterShowModel(
    val appOpenCount: Int,
    val firstAppOpenTime: Long,
    val ratedOrClosedLastTime: Long
)
