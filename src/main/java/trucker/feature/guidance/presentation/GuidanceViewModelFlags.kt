/*
 * Combines three flags into one Boolean. For ids 0 and 1, the first and third flags must be true
 * and the second false. For any other id, the first two must be true and the third false.
 */
package trucker.feature.guidance.presentation

@Suppress("LongParameterList")
class GuidanceViewModelFlags(
    private val classId: Int,
) {
    operator fun invoke(value1: Boolean, value2: Boolean, value3: Boolean): Boolean {
        when (classId) {
            0 -> {
                return value1 && !value2 && value3
            }
            1 -> {
                return value1 && !value2 && value3
            }
            else -> {
                return value1 && value2 && !value3
            }
        }
    }
}
