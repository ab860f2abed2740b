/*
 * Reverse-geocodes a Coordinate into a Geocode with the platform Geocoder held by
 * googleGeocoderResource, returning null when the resource reports isPresent as false. On API 33
 * (TIRAMISU) and later it uses the listener overload of getFromLocation, and on earlier versions
 * it uses the blocking overload on the IO dispatcher. Only the first of up to 20 addresses is
 * kept.
 */
package trucker.common.place.data

import android.location.Address
import android.location.Geocoder
import android.os.Build

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.data.GoogleGeocoderResource
import trucker.common.maps.model.Coordinate
import trucker.common.place.data.converter.GoogleAddressConverter
import trucker.common.place.domain.GoogleReverseGeocodeRepository
import trucker.common.place.model.Geocode

class GoogleReverseGeocodeRepositoryImpl(
    private val googleGeocoderResource: GoogleGeocoderResource,
    private val coordinateConverter: CoordinateConverter,
    private val addressConverter: GoogleAddressConverter,
) : GoogleReverseGeocodeRepository {

    override suspend fun request(position: Coordinate): Geocode? {
        val coordinate = CoordinateConverter.toExternal(position)

        // The blocking getFromLocation overload is deprecated from API 33, hence the suppression;
        // that branch runs only below API 33.
        @Suppress("DEPRECATION")
        val address: Address? = googleGeocoderResource.takeIf {
            it.isPresent
        }?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // suspendCoroutine is not cancellable, so the caller waits until the listener
                // reports; both onGeocode and onError resume it, and an error yields null.
                suspendCoroutine { c ->
                    val listener = object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: MutableList<Address>) {
                            c.resume(addresses.firstOrNull())
                        }

                        override fun onError(errorMessage: String?) {
                            c.resume(null)
                        }
                    }

                    googleGeocoderResource.geocoder.getFromLocation(
                        coordinate.latitude, coordinate.longitude, /* maxResults = */20, listener
                    )
                }
            } else {
                // The blocking lookup runs off the caller's thread; an IOException yields null,
                // while other exceptions reach the caller.
                withContext(Dispatchers.IO) {
                    try {
                        googleGeocoderResource.geocoder.getFromLocation(
                            coordinate.latitude, coordinate.longitude, /* maxResults = */20
                        )?.firstOrNull()
                    } catch (e: IOException) {
                        null
                    }
                }
            }
        }

        // The Geocode pairs the converted address with the input position rather than a coordinate
        // taken from the address.
        return address?.let { Geocode(GoogleAddressConverter.toDomain(address), position) }
    }
}
