/*
 * Builds a favorite candidate from a search result, a POI detail, a coordinate or the current
 * location, and holds it in a shared candidate repository. It then prefills a name and opens the
 * name dialog. Each entry point first stores a closure in the confirm-action repository that says
 * which screens to pop after confirmation, then hands the candidate to Define.
 * ConfirmFavoriteNameDefinition later combines the held candidate with the stored name into a
 * saved Favorite, while Cancel discards it. Both rely on Define having run first.
 */
package trucker.feature.favorite.definition.domain

import java.util.UUID

import kotlinx.coroutines.flow.first

import org.threeten.bp.ZonedDateTime

import trucker.app.device.Navigation
import trucker.app.device.`Navigation$$ExternalSyntheticLambda1`
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.favorite.domain.FavoriteUseCase
import trucker.common.favorite.model.Favorite
import trucker.common.location.domain.LocationDeniedUseCase
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.maps.model.Coordinate
import trucker.common.permission.model.PermissionResult
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchResult
import trucker.feature.favorite.definition.data.ConfirmFavoriteNameActionRepositoryImpl
import trucker.feature.favorite.definition.data.FavoriteCandidateRepositoryImpl
import trucker.feature.favorite.definition.model.CoordinateInput
import trucker.feature.favorite.definition.model.FavoriteCandidate
import trucker.feature.favorite.definition.model.FavoriteEvent
import trucker.library.architecture.domain.UseCase
import trucker.library.text.infrastructure.joinIfNotEmpty

class FavoriteDefinitionUseCase {
    /**
     * The repositories and navigation are cast to their Impl and Navigation types, so these use
     * cases work only with those implementations. The candidate is stored first so that the
     * confirm step can read it later.
     */
    class Define internal constructor(
        private val candidateRepository: FavoriteCandidateRepository,
        private val storeName: FavoriteNameUseCase.Store,
        private val showKeyboard: KeyboardUseCase.Show,
        private val navigation: FavoriteDefinitionNavigation,
    ) : UseCase<FavoriteCandidate, Unit> {

        override operator fun invoke(candidate: FavoriteCandidate) {
            (candidateRepository as FavoriteCandidateRepositoryImpl).values.value = candidate

            // Prefill name
            val header = candidate.poi
            val brand = header.brand
            // The Walmart prefix applies when either the brand or the icon matches. For example,
            // the name "Supercenter 12" becomes "Walmart Supercenter 12", while "WALMART
            // Supercenter" is kept as is because the contains check ignores case.
            val nameText = header.name.let { name ->
                if (brand == Poi.Kind.Brand.WALMARTS || header.icon == "walmart") {
                    if (name.contains("walmart", ignoreCase = true)) name else "Walmart $name"
                } else name
            }

            // The prefilled name is stored before the keyboard is shown and the dialog is opened.
            storeName(Favorite.Name(nameText))
            showKeyboard()

            // Opens the name dialog over the current screen (the favourite-definition action).
            (navigation as Navigation).withNavController(`Navigation$$ExternalSyntheticLambda1`(navigation, 15))
        }
    }

    class DefineFromSearchResult internal constructor(
        private val requestReverseGeocode: ReverseGeocodeUseCase.Request,
        private val confirmNameActionRepository: ConfirmFavoriteNameActionRepository,
        private val define: Define,
        private val navigation: FavoriteDefinitionNavigation,
    ) {

        /**
         * The confirm action is set before define runs, so it is already in place when the dialog
         * appears. It calls goBack twice, one more time than the POI-detail path.
         */
        suspend operator fun invoke(searchResult: SearchResult) {
            // Set confirm name action
            (confirmNameActionRepository as ConfirmFavoriteNameActionRepositoryImpl).value = {
                (navigation as Navigation).goBack()
                navigation.goBack()
            }

            // Define favorite
            define(asFavoriteCandidate(searchResult))
        }

        /**
         * The search result's header, including its id and name, is kept unchanged; only the
         * address comes from reverse geocoding, and it may be null.
         */
        suspend fun asFavoriteCandidate(searchResult: SearchResult): FavoriteCandidate {
            val header = searchResult.poi
            val coordinate = header.coordinate
            val address = requestReverseGeocode(coordinate)
            return FavoriteCandidate(header, address)
        }
    }

    class DefineFromPoiDetail internal constructor(
        private val confirmNameActionRepository: ConfirmFavoriteNameActionRepository,
        private val navigation: FavoriteDefinitionNavigation,
        private val define: Define,
    ) : UseCase<Poi.Detail, Unit> {

        override operator fun invoke(detail: Poi.Detail) {
            // Set confirm name action
            // Only the dialog closes: the screen showing the POI's details (Explore, guidance, overview) stays.
            (confirmNameActionRepository as ConfirmFavoriteNameActionRepositoryImpl).value = {
                (navigation as Navigation).goBack()
            }

            // Define favorite
            val header = detail.header
            // Only a Full detail carries an address. Any other detail yields a null address, and
            // no geocoding request is made.
            val address = (detail as? Poi.Detail.Full)?.address
            define(FavoriteCandidate(header, address))
        }
    }

    class DefineFromCoordinate internal constructor(
        private val requestReverseGeocode: ReverseGeocodeUseCase.Request,
        private val confirmNameActionRepository: ConfirmFavoriteNameActionRepository,
        private val define: Define,
        private val navigation: FavoriteDefinitionNavigation,
    ) {

        /**
         * data.confirm decides whether a second screen is popped after confirmation;
         * DefineFromCurrentLocation always passes true.
         */
        suspend operator fun invoke(data: CoordinateInput) {
            // Set confirm name action
            (confirmNameActionRepository as ConfirmFavoriteNameActionRepositoryImpl).value = {
                (navigation as Navigation).goBack()
                if (data.confirm) navigation.goBack()
            }

            // Define favorite
            define(asFavoriteCandidate(data.coordinate))
        }

        suspend fun asFavoriteCandidate(coordinate: Coordinate): FavoriteCandidate {
            val address = requestReverseGeocode(coordinate)

            // Format header name
            val nameText = if (address != null) {
                // Missing parts are dropped and the rest are joined with ", ". For example,
                // street, city and country become three comma-separated parts. Without an address,
                // the name is the latitude and longitude degrees separated by a space, such as
                // "52.5 13.4".
                listOf(
                    listOfNotNull(address.street, address.houseNumber).joinIfNotEmpty(),
                    listOfNotNull(address.city, address.postalCode).joinIfNotEmpty(),
                    address.state?.name,
                    address.country?.name
                ).filterNotNull().joinToString()
            } else "${coordinate.latitude.degrees} ${coordinate.longitude.degrees}"

            // Create header
            val header = Poi.Header(
                Poi.Id(UUID.randomUUID().toString()),
                nameText,
                coordinate,
                listOf(Poi.Kind.Category.FAVORITES),
                null,
                null,
                null,
                null
            )
            return FavoriteCandidate(header, address)
        }
    }

    class DefineFromCurrentLocation internal constructor(
        private val observeLocationUpdate: LocationUpdateUseCase.Observe,
        private val openNoFixDescription: LocationUnavailableUseCase.OpenNoFixDescription,
        private val defineFromCoordinate: DefineFromCoordinate,
        private val requestLocationPermission: LocationPermissionUseCase.Request,
        private val openLocationDenied: LocationDeniedUseCase.Open,
    ) {

        suspend operator fun invoke() {
            // first() takes only the current emission and does not wait for a later fix. On
            // NoPermission, a granted request does not retry the definition within this call; only
            // Denied opens the denied screen.
            when (val update = observeLocationUpdate().first()) {
                is LocationUpdate.Available -> defineFromCoordinate(
                    CoordinateInput(update.value.coordinate, true)
                )

                is LocationUpdate.NoPermission ->
                    if (requestLocationPermission() == PermissionResult.Denied) openLocationDenied()

                is LocationUpdate.NoFix -> openNoFixDescription()
                is LocationUpdate.ServicesOff -> openNoFixDescription()
                // Still looking for a fix: nothing to save yet.
                else -> Unit
            }
        }
    }

    class ConfirmFavoriteNameDefinition internal constructor(
        private val candidateRepository: FavoriteCandidateRepository,
        private val loadName: FavoriteNameUseCase.Load,
        private val storeFavorite: FavoriteUseCase.Store,
        private val resetName: FavoriteNameUseCase.Reset,
        private val confirmNameActionRepository: ConfirmFavoriteNameActionRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) {

        /**
         * Returns without saving or navigating when no candidate is held, for example after Cancel
         * or after a previous confirm.
         */
        suspend operator fun invoke() {
            // Load candidate
            val candidate = (candidateRepository as FavoriteCandidateRepositoryImpl).values.value ?: return

            // Create favorite
            val header = candidate.poi
            val address = candidate.address
            // The loaded name can be null; the analytic event below falls back to an empty string
            // for it.
            val name = loadName(Unit)
            val creation = ZonedDateTime.now()
            val favorite = Favorite(
                "",
                name,
                header,
                address,
                creation
            )

            // Save favorite
            storeFavorite(favorite)

            // Reset controllers
            resetName()
            // Clearing the candidate means a repeated confirm hits the early return instead of
            // saving a duplicate.
            candidateRepository.values.value = null

            // Execute confirm action
            val confirmAction = (confirmNameActionRepository as ConfirmFavoriteNameActionRepositoryImpl).value
            // The action is null if no Define entry point has set one, and then no navigation
            // happens. The action is not cleared here, so it stays set until the next entry point
            // replaces it.
            confirmAction?.invoke()

            // Log analytic event
            logAnalyticEvent(
                FavoriteEvent(
                    favorite.poi.id.value,
                    favorite.poi.name,
                    favorite.poi.categories.toString(),
                    favorite.poi.brand?.toString(),
                    favorite.poi.coordinate.toString(),
                    favorite.name?.value.orEmpty()
                )
            )
        }
    }

    class Cancel internal constructor(
        private val resetName: FavoriteNameUseCase.Reset,
        private val candidateRepository: FavoriteCandidateRepository,
        private val navigation: FavoriteDefinitionNavigation,
    ) : UseCase<Unit, Unit> {

        /**
         * Clears the name and the candidate and pops one screen. The confirm action stays as it
         * was.
         */
        override operator fun invoke(input: Unit) {
            resetName()
            (candidateRepository as FavoriteCandidateRepositoryImpl).values.value = null
            (navigation as Navigation).goBack()
        }
    }
}
