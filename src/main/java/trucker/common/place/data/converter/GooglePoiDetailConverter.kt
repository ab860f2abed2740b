package trucker.common.place.data.converter

import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.zzgi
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

    /**
     * URL construction can throw MalformedURLException for a website the prefix check lets
     * through. Fields Place does not provide stay null.
     */
    override fun toDomain(input: Input): Poi.Detail.Full {
        val header = input.poiHeader
        /**
         * The cast throws ClassCastException for any Place that is not a zzgi, so only Place
         * objects of that concrete type can be converted.
         */
        val place = input.place as zzgi
        val rating = place.zzG?.let { Rating(it.toDouble()) }
        val address = place.zzd?.let { addressConverter.toDomain(it) }
        /**
         * Blank numbers become null rather than an empty Phone.
         */
        val phone = place.zzw?.takeIf { !it.isBlank() }?.let(::Phone)
        // Websites without a scheme are assumed to be served over HTTPS
        val website = place.zzV?.toString()?.takeIf { !it.isBlank() }?.let { raw ->
            Link(
                if (raw.startsWith("http")) URL(raw)
                else URL("https://$raw")
            )
        }
        return Poi.Detail.Full(
            header = header,
            rating = rating,
            openingHours = null,
            address = address,
            truckAmenities = null,
            generalAmenities = null,
            phone = phone,
            email = null,
            link = website,
            facilities = null,
            fuelPrices = null,
            fuelBrands = null,
            fuelBrandIds = null,
            paymentOptions = null,
            paymentMethods = null
        )
    }

}
