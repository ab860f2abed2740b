/*
 * Builds a full POI detail from a POI header and a Google Places place record. The header is
 * copied unchanged, while rating, address components, national phone number and website are each
 * mapped to domain types and stay null when the place lacks them or the text is blank.
 */
package trucker.common.place.data.converter

import com.google.android.libraries.places.api.model.Place
import java.net.URL
import trucker.common.place.model.Poi
import trucker.common.place.model.Rating
import trucker.library.architecture.data.DomainConverter
import trucker.library.contact.model.Phone
import trucker.library.link.model.Link

class GooglePoiDetailConverter(
    val addressConverter: GoogleAddressComponentConverter
) : DomainConverter<GooglePoiDetailConverter.Input, Poi.Detail.Full> {

    data class Input(
        val poiHeader: Poi.Header,
        val place: Place
    )

    override fun toDomain(input: Input): Poi.Detail.Full {
        val header = input.poiHeader
        val place = input.place
        /**
         * Rating, address and phone are null whenever the place has no value, and a phone number
         * made only of whitespace is dropped as well.
         */
        val rating = place.rating?.let { Rating(it) }
        val address = place.addressComponents?.let { GoogleAddressComponentConverter.toDomain(it) }
        val phone = place.nationalPhoneNumber?.takeIf { !it.isBlank() }?.let(::Phone)
        // Websites without a scheme are assumed to be served over HTTPS
        val website = place.websiteUri?.toString()?.takeIf { !it.isBlank() }?.let { raw ->
            Link(
                if (raw.startsWith("http")) URL(raw)
                else URL("https://$raw")
            )
        }
        /**
         * Opening hours and email are always null, since the place record is not read for them.
         */
        return Poi.Detail.Full(
            header = header,
            rating = rating,
            openingHours = null,
            address = address,
            phone = phone,
            email = null,
            website = website,
        )
    }

}
