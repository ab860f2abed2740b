/*
 * Models a star rating as an ordered list of full or empty stars and maps it to drawable resource
 * ids, one id per star, in either of two icon styles.
 */
package trucker.common.place.presentation

import com.truckersreport.hammer.R

data class RatingState(val stars: List<Star>) {

    companion object {
        /**
         * Five NONE stars; the list length sets how many icons each mapper returns.
         */
        val DEFAULT_RATING: RatingState = RatingState(
            listOf(
                RatingState.Star.NONE,
                RatingState.Star.NONE,
                RatingState.Star.NONE,
                RatingState.Star.NONE,
                RatingState.Star.NONE
            )
        )

        /**
         * Maps FULL to a yellow filled star and NONE to a gray filled star, keeping star order.
         */
        fun toReviewStars(state: RatingState): List<Int> =
            state.stars.map {
                when (it) {
                    RatingState.Star.FULL -> R.drawable.ic_star_yellow_filled
                    RatingState.Star.NONE -> R.drawable.ic_star_gray_filled
                }
            }

        /**
         * Same mapping, with a plain star for FULL and an outlined star for NONE.
         */
        fun toStars(state: RatingState): List<Int> =
            state.stars.map {
                when (it) {
                    RatingState.Star.FULL -> R.drawable.ic_star
                    RatingState.Star.NONE -> R.drawable.ic_star_border
                }
            }
    }

    enum class Star {
        FULL,
        NONE
    }
}
