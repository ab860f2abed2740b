/*
 * Concatenates two header lists, first then second, keeping duplicates.
 */
package trucker.common.poi.data

import trucker.common.place.model.Poi

internal object PoiObserveCombiners {
    fun combineDefault(
        _headers: List<Poi.Header>,
        item3: List<Poi.Header>,
    ) = _headers + item3
}
