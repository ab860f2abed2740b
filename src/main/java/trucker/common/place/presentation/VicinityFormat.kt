/*
 * Joins non-blank segments with ", ", so ["A", " ", "B"] gives "A, B".
 */
package trucker.common.place.presentation

import trucker.common.place.model.Vicinity

object VicinityFormat {

    fun format(vicinity: Vicinity): String =
        vicinity.segments
            .filterNot { it.isBlank() }
            .joinToString()
}
