/*
 * Builds a full POI detail from a POI header, a HERE search address and HERE place details. Each
 * output field is mapped on its own from the details: rating, opening hours, contact data, truck
 * amenities, shower count and payment methods. Absent or blank source values become null rather
 * than empty values. Truck amenities are split into two keyed lists, one for core truck-stop
 * features and one for other services.
 */
package trucker.common.place.data.converter

import com.here.sdk.search.Address
import com.here.sdk.search.Details
import com.here.sdk.transport.TruckFuelType
import java.net.MalformedURLException
import java.net.URL
import trucker.common.place.model.Amenities
import trucker.common.place.model.OpeningHours
import trucker.common.place.model.Poi
import trucker.common.place.model.Rating
import trucker.library.architecture.data.DomainConverter
import trucker.library.contact.model.Email
import trucker.library.contact.model.Phone
import trucker.library.link.model.Link

class HerePoiDetailConverter(
    val addressConverter: AddressConverter
) : DomainConverter<HerePoiDetailConverter.Input, Poi.Detail.Full> {

    data class Input(
        val poiHeader: Poi.Header,
        val address: Address,
        val details: Details
    )

    /**
     * The website address is parsed with URL, so a malformed address raises MalformedURLException
     * out of this method instead of producing a null website.
     */
    @Throws(MalformedURLException::class)
    override fun toDomain(input: Input): Poi.Detail.Full {
        val details = input.details
        /**
         * Only the first contact is read; phone, email and website each come from its first entry,
         * and the phone comes only from its mobile numbers.
         */
        val contact = details.contacts.firstOrNull()
        /**
         * Comparing with true treats a missing fuel station or fuel list as having no diesel.
         */
        val hasDiesel = details.fuelStation?.truckFuels?.any { it.type == TruckFuelType.DIESEL } == true
        val truckService = details.truckAmenities?.takeIf { it.hasShower }
        /**
         * Set only when showers are reported and a count is given; for example, a count of 4 gives
         * a map of "showers" to 4.
         */
        val truckServiceFacilities = truckService?.showerCount?.let { facilities ->
            mapOf("showers" to facilities)
        }
        /**
         * The rating is the mean of every rating's average, so averages of 4.0 and 5.0 give 4.5;
         * an empty list becomes null instead of the NaN that averaging nothing would return.
         * Opening hours use only the first entry and its first text line, or an empty string if
         * that entry has no text.
         */
        return Poi.Detail.Full(
            header = input.poiHeader,
            rating = details.ratings
                .map { it.average }
                .takeIf { it.isNotEmpty() }
                ?.average()
                ?.let { Rating(it) },
            openingHours = details.openingHours.firstOrNull()?.let { here ->
                OpeningHours(
                    value = here.text.firstOrNull().orEmpty(),
                    isOpenNow = here.isOpen
                )
            },
            address = AddressConverter.toDomain(input.address),
            amenities = details.truckAmenities?.let { truck ->
                val hasParking = truck.hasParking || truck.hasSecureParking || truck.hasTruckStop
                // Parking counts when regular parking, secure parking or a truck stop is reported;
                // keys keep the listed order and false flags are left out.
                val amenities = listOfNotNull(
                    "diesel".takeIf { hasDiesel },
                    "parking".takeIf { hasParking },
                    "truckwash".takeIf { truck.hasTruckWash },
                    "cat_scale".takeIf { truck.hasTruckScales },
                    "wifi".takeIf { truck.hasWifi },
                    "showers".takeIf { truck.hasShower }
                )
                // An empty key list gives null amenities rather than an empty set.
                amenities.takeIf { it.isNotEmpty() }?.let(::Amenities)
            },
            amenitiesOther = details.truckAmenities?.let { truck ->
                val amenities = listOfNotNull(
                    "idlereductionsystem".takeIf { truck.hasIdleReductionSystem },
                    "powersupply".takeIf { truck.hasPowerSupply },
                    "chemicaltoiletdisposal".takeIf { truck.hasChemicalToiletDisposal },
                    "truckservice".takeIf { truck.hasTruckService }
                )
                // Payment methods follow the same rule: an empty list becomes null, and otherwise
                // each method is turned into its string form.
                amenities.takeIf { it.isNotEmpty() }?.let(::Amenities)
            },
            phone = contact?.mobilePhones?.firstOrNull()?.phoneNumber
                ?.takeIf { it.isNotBlank() }
                ?.let(::Phone),
            email = contact?.emails?.firstOrNull()?.address
                ?.takeIf { it.isNotBlank() }
                ?.let(::Email),
            website = contact?.websites?.firstOrNull()?.address
                ?.takeIf { it.isNotBlank() }
                ?.let { raw ->
                    // Websites without a scheme are assumed to be served over HTTPS
                    if (raw.startsWith("http")) {
                        URL(raw)
                    } else {
                        URL("https://$raw")
                    }
                        .let(::Link)
                },
            amenitiesNumbers = truckServiceFacilities,
            paymentMethods = details.payment?.acceptedMethods?.takeIf { it.isNotEmpty() }?.map { it.toString() }
        )
    }

}
