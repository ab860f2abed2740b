package trucker.common.google.services.domain

import trucker.common.google.services.model.GoogleServicesAvailability

/** Records on the user's document whether Google services work on this device. */
interface StoreGoogleServicesAvailabilityRepository {
    suspend fun store(availability: GoogleServicesAvailability)
}
