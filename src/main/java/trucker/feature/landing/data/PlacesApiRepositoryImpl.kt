package trucker.feature.landing.data

import android.content.Context
import com.google.android.libraries.places.api.Places
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import trucker.common.security.domain.SecretsProvider
import trucker.feature.landing.domain.PlacesApiRepository

class PlacesApiRepositoryImpl(
    private val context: Context,
    private val secretsProvider: SecretsProvider,
) : PlacesApiRepository {

    /** Waits for the fetched secrets, then hands the maps key to the places API once. */
    override suspend fun initialize() {
        val apiKey = secretsProvider.secrets.filterNotNull().first().maps.apiKey
        if (!Places.isInitialized()) Places.initialize(context.applicationContext, apiKey)
    }
}
