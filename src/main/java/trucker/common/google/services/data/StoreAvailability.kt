@file:JvmName("StoreAvailability")

package trucker.common.google.services.data

import kotlinx.coroutines.launch
import trucker.common.google.services.domain.StoreGoogleServicesAvailabilityRepository
import trucker.common.google.services.model.GoogleServicesAvailability
import trucker.library.coroutines.infrastructure.ApplicationScope

/** Stores [availability] in the app's scope, so the caller does not wait for it. */
fun storeInBackground(repository: StoreGoogleServicesAvailabilityRepository, availability: GoogleServicesAvailability) {
    ApplicationScope.launch { repository.store(availability) }
}
