/*
 * Turns POI models into map marker states: two overloads build a PoiState from an Overview or a
 * Header, and a third builds a fuel-price icon state. The Overview paths first rebuild a minimal
 * Header through formatHeader, with the chosen price as its text. The Header path instead copies
 * the header with a value from its info map. Icon, open-status colour and background come from the
 * injected formatters, while coordinates go through CoordinateStateFormat.format.
 */
package trucker.feature.poi.presentation

import com.truckersreport.hammer.R
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.place.model.Poi.Criteria
import trucker.common.place.model.Poi.Header
import trucker.common.place.model.Poi.Id
import trucker.common.place.model.Poi.Overview
import trucker.common.place.model.Poi.PriceTag
import trucker.common.poi.model.OpenStatus
import trucker.common.poi.presentation.PoiIconFormat
import trucker.common.poi.presentation.PoiOpenStatusFormat
import trucker.feature.poi.model.PoiIconBackground

class PoiFormat(
    private val coordinateFormat: CoordinateStateFormat,
    private val poiIconBackgroundFormat: PoiIconBackgroundFormat,
    private val poiIconFormat: PoiIconFormat,
    private val poiOpenColorFormat: PoiOpenStatusFormat,
    private val poiPriceBackgroundFormat: PoiPriceBackgroundFormat,
) {

    fun format(
        overview: Overview,
        priceCriteria: Criteria = Criteria.ALL,
        highlighted: Boolean = false,
        openStatus: OpenStatus = OpenStatus.UNKNOWN,
        useIconBackground: Boolean = true,
    ): PoiState {
        // Only DIESEL and PARKING pick a price; ALL or any other criteria give null text, as does
        // a null diesel or parking value.
        val price = when (priceCriteria) {
            Criteria.DIESEL -> overview.diesel?.toString()
            Criteria.PARKING -> overview.parking?.toString()
            else -> null
        }
        val header = overview.formatHeader(price)

        // Without the icon-based background, the colours follow the highlight state
        val background = when {
            // The icon background wins when enabled, which is the default, so highlighted changes
            // the colours only when the caller passes false here.
            useIconBackground -> poiIconBackgroundFormat.format(overview.icon)

            // Both fallback backgrounds share one drawable and differ only in fill and stroke
            // colour.
            highlighted -> PoiIconBackground(
                R.drawable.ic_cemetery,
                R.color.orange,
                R.color.orange_dark,
            )

            else -> PoiIconBackground(
                R.drawable.ic_cemetery,
                R.color.crocodile,
                R.color.fuscous_gray,
            )
        }

        return PoiState(
            model = header,
            coordinate = CoordinateStateFormat.format(overview.coordinate),
            icon = poiIconFormat.format(header),
            openStatusColor = poiOpenColorFormat.format(openStatus),
            iconBackground = background,
            highlighted = highlighted,
        )
    }

    fun format(
        header: Header,
        priceCriteria: Criteria = Criteria.ALL,
        highlighted: Boolean = false,
        openStatus: OpenStatus = OpenStatus.UNKNOWN,
    ): PoiState {
        val info = header.info
        // Text comes from fixed info keys; a null info map or missing key sets text to null,
        // replacing any existing text, while ALL keeps the header unchanged.
        val poi = when (priceCriteria) {
            Criteria.DIESEL -> header.copy(text = info?.get("priceDiesel"))

            Criteria.PARKING -> header.copy(text = info?.get("amenityParking"))

            else -> header
        }
        // The model carries the adjusted text, but icon and background are formatted from the
        // original header, and the icon background is always used.
        return PoiState(
            model = poi,
            coordinate = CoordinateStateFormat.format(header.coordinate),
            icon = poiIconFormat.format(header),
            iconBackground = poiIconBackgroundFormat.format(header.icon),
            openStatusColor = poiOpenColorFormat.format(openStatus),
            highlighted = highlighted,
        )
    }

    /**
     * The price tag is fixed at CHEAP whatever the price is, and price serves as both the header
     * text and a separate field.
     */
    fun format(overview: Overview, price: String?): FuelIconState {
        val header = overview.formatHeader(price)

        return FuelIconState(
            header,
            CoordinateStateFormat.format(overview.coordinate),
            poiPriceBackgroundFormat
                .format(PriceTag.CHEAP)
                .let {
                    PoiIconBackground(
                        R.drawable.ic_place_fuel_20,
                        it.fillColor,
                        it.strokeColor
                    )
                },
            price,
        )
    }

    private companion object {

        /**
         * Categories, brand and info are always empty or null here, because Overview does not
         * supply them; the price is the marker's text.
         */
        fun Overview.formatHeader(price: String?): Header {
            return Header(
                id = Id(id),
                name = name,
                coordinate = coordinate,
                categories = emptyList(),
                brand = null,
                info = null,
                text = price,
                icon = icon,
            )
        }
    }
}
