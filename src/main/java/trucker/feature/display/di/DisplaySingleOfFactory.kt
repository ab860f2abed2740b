/*
 * Builds objects for the display, distance and favorite features by integer id, as a function from
 * a Koin scope and parameter holder to the created instance. Each instance serves one id: calling
 * it looks up every constructor argument in the scope by its class and then constructs the object
 * for that id. Several ids take types that other ids build, for example current location needs the
 * coordinate path, which in turn needs Define. Every call constructs a new object, and how long it
 * lives is left to wherever the factory is registered.
 */
package trucker.feature.display.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.data.FacebookLogger
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.favorite.domain.FavoriteUseCase
import trucker.common.guidance.domain.DashboardNextWaypointUseCase
import trucker.common.guidance.domain.ETADisplayRepository
import trucker.common.location.domain.LocationDeniedUseCase
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.place.data.remote.AddedPoiExternalLambda0
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.room.domain.DistanceRoomRepository
import trucker.common.room.domain.DistanceUseCase as DistanceRoomUseCase
import trucker.common.storage.data.SettingsStorage
import trucker.feature.display.data.ColorSchemeRepositoryImpl
import trucker.feature.display.domain.ColorSchemeUseCase
import trucker.feature.display.domain.DisplayNavigation
import trucker.feature.display.domain.DisplayUseCase
import trucker.feature.display.domain.ETADisplayUseCase
import trucker.feature.display.presentation.DisplaySettingsViewModel
import trucker.feature.distance.data.DistanceRepositoryImpl
import trucker.feature.distance.domain.DistanceRepository
import trucker.feature.favorite.definition.data.ConfirmFavoriteNameActionRepositoryImpl
import trucker.feature.favorite.definition.data.FavoriteCandidateRepositoryImpl
import trucker.feature.favorite.definition.data.FavoriteNameRepositoryImpl
import trucker.feature.favorite.definition.domain.ConfirmFavoriteNameActionRepository
import trucker.feature.favorite.definition.domain.FavoriteCandidateRepository
import trucker.feature.favorite.definition.domain.FavoriteDefinitionNavigation
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.favorite.definition.domain.FavoriteNameRepository
import trucker.feature.favorite.definition.domain.FavoriteNameUseCase
import trucker.feature.favorite.definition.presentation.FavoriteNameDefinitionViewModel
import trucker.feature.favorite.list.domain.FavoriteFilterRepository
import trucker.feature.favorite.list.domain.FavoriteFilterUseCase
import trucker.feature.favorite.list.domain.FavoriteListNavigation
import trucker.feature.favorite.list.domain.FavoriteListUseCase
import trucker.feature.favorite.list.domain.SelectedFavoriteRepository
import trucker.feature.speed.domain.SpeedSignUseCase
import trucker.feature.distance.domain.DistanceUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** Koin definition factories for the display and favorite features, selected by [classId]. */
class DisplaySingleOfFactory(val classId: Int) : (Scope, ParametersHolder) -> Any? {
    /**
     * Any id outside 0 to 28, including a negative one, falls through to the else branch, so both
     * 29 and 100 yield FavoriteListUseCase.ConfirmRemove instead of an error.
     */
    override operator fun invoke(scope: Scope, holder: ParametersHolder): Any? = when (classId) {
        // The display module registers this same type as a single, so it is shared there.
        0 -> ColorSchemeRepositoryImpl(scope.resolve(SettingsStorage::class))
        1 -> DisplayUseCase.OpenGuidanceSettings(scope.resolve(DisplayNavigation::class))
        2 -> DisplayUseCase.OpenRouteWarningsSettings(scope.resolve(DisplayNavigation::class))
        // Pairs the ETA display repository with the dashboard next-waypoint loader.
        3 -> ETADisplayUseCase.Observe(
            scope.resolve(ETADisplayRepository::class),
            scope.resolve(DashboardNextWaypointUseCase.Load::class)
        )
        // Arguments are passed positionally, so their order must match the view model
        // constructor's parameter order exactly.
        4 -> DisplaySettingsViewModel(
            scope.resolve(ColorSchemeUseCase.Observe::class),
            scope.resolve(ColorSchemeUseCase.SwitchTo::class),
            scope.resolve(SpeedSignUseCase.Enable::class),
            scope.resolve(SpeedSignUseCase.Disable::class),
            scope.resolve(SpeedSignUseCase.Observe::class),
            scope.resolve(DisplayUseCase.OpenHudSettings::class),
            scope.resolve(DisplayUseCase.OpenGuidanceSettings::class),
            scope.resolve(DisplayUseCase.OpenRouteWarningsSettings::class),
            scope.resolve(ETADisplayUseCase.Observe::class),
            scope.resolve(ETADisplayUseCase.Store::class)
        )
        // Combines map init, location permission and location observation with the distance
        // repository (id 6 builds an implementation), room storage and the signed-in user loader.
        5 -> DistanceUseCase.Log(
            scope.resolve(MapInitUseCase.Observe::class),
            scope.resolve(LocationPermissionUseCase.Observe::class),
            scope.resolve(DistanceRepository::class),
            scope.resolve(LocationUseCase.Observe::class),
            scope.resolve(DistanceRoomUseCase.Store::class),
            scope.resolve(FirebaseAuthUseCase.LoadUser::class)
        )
        // Needs an Android Context from the scope alongside room storage and both analytics
        // loggers.
        6 -> DistanceRepositoryImpl(
            scope.resolve(Context::class),
            scope.resolve(DistanceRoomRepository::class),
            scope.resolve(FacebookLogger::class),
            scope.resolve(FirebaseAnalyticLogger::class)
        )
        // The search-result path takes a reverse-geocode request and hands off to Define, the type
        // id 13 builds.
        7 -> FavoriteDefinitionUseCase.DefineFromSearchResult(
            scope.resolve(ReverseGeocodeUseCase.Request::class),
            scope.resolve(ConfirmFavoriteNameActionRepository::class),
            scope.resolve(FavoriteDefinitionUseCase.Define::class),
            scope.resolve(FavoriteDefinitionNavigation::class)
        )
        // Unlike the search-result and coordinate paths, the POI detail path takes no
        // reverse-geocode request.
        8 -> FavoriteDefinitionUseCase.DefineFromPoiDetail(
            scope.resolve(ConfirmFavoriteNameActionRepository::class),
            scope.resolve(FavoriteDefinitionNavigation::class),
            scope.resolve(FavoriteDefinitionUseCase.Define::class)
        )
        // Ids 9 to 12 each take the FavoriteNameRepository type; they see the same name state only
        // if the scope returns one repository instance for that type.
        9 -> FavoriteNameUseCase.Load(scope.resolve(FavoriteNameRepository::class))
        10 -> FavoriteNameUseCase.Observe(scope.resolve(FavoriteNameRepository::class))
        11 -> FavoriteNameUseCase.Reset(scope.resolve(FavoriteNameRepository::class))
        12 -> FavoriteNameUseCase.Store(scope.resolve(FavoriteNameRepository::class))
        // Receives the candidate repository, the name Store use case built by id 12, the keyboard
        // Show use case and navigation; ids 7, 8 and 16 each resolve this type.
        13 -> FavoriteDefinitionUseCase.Define(
            scope.resolve(FavoriteCandidateRepository::class),
            scope.resolve(FavoriteNameUseCase.Store::class),
            scope.resolve(KeyboardUseCase.Show::class),
            scope.resolve(FavoriteDefinitionNavigation::class)
        )
        // Takes the name Reset use case built by id 11 together with the candidate repository and
        // navigation.
        14 -> FavoriteDefinitionUseCase.Cancel(
            scope.resolve(FavoriteNameUseCase.Reset::class),
            scope.resolve(FavoriteCandidateRepository::class),
            scope.resolve(FavoriteDefinitionNavigation::class)
        )
        // Draws on name Load (id 9) and Reset (id 11), favorite storage, the confirm action
        // repository and event logging, besides the candidate repository.
        15 -> FavoriteDefinitionUseCase.ConfirmFavoriteNameDefinition(
            scope.resolve(FavoriteCandidateRepository::class),
            scope.resolve(FavoriteNameUseCase.Load::class),
            scope.resolve(FavoriteUseCase.Store::class),
            scope.resolve(FavoriteNameUseCase.Reset::class),
            scope.resolve(ConfirmFavoriteNameActionRepository::class),
            scope.resolve(AnalyticUseCase.LogEvent::class)
        )
        16 -> FavoriteDefinitionUseCase.DefineFromCoordinate(
            scope.resolve(ReverseGeocodeUseCase.Request::class),
            scope.resolve(ConfirmFavoriteNameActionRepository::class),
            scope.resolve(FavoriteDefinitionUseCase.Define::class),
            scope.resolve(FavoriteDefinitionNavigation::class)
        )
        // Resolving this pulls in the coordinate path from id 16 and, through Define, the keyboard
        // and name storage; it also takes the permission request and the no-fix and denied
        // screens.
        17 -> FavoriteDefinitionUseCase.DefineFromCurrentLocation(
            scope.resolve(LocationUpdateUseCase.Observe::class),
            scope.resolve(LocationUnavailableUseCase.OpenNoFixDescription::class),
            scope.resolve(FavoriteDefinitionUseCase.DefineFromCoordinate::class),
            scope.resolve(LocationPermissionUseCase.Request::class),
            scope.resolve(LocationDeniedUseCase.Open::class)
        )
        // Ids 18 and 19 have no dependencies and are created with no arguments.
        18 -> FavoriteNameRepositoryImpl()
        19 -> FavoriteCandidateRepositoryImpl()
        // The only id that sets state after construction: each new action repository gets its
        // value set to AddedPoiExternalLambda0(18) before it is returned.
        20 -> ConfirmFavoriteNameActionRepositoryImpl().apply { value = AddedPoiExternalLambda0(18) }
        // Uses name Observe and Store (ids 10 and 12) plus the confirm and cancel use cases built
        // by ids 15 and 14.
        21 -> FavoriteNameDefinitionViewModel(
            scope.resolve(FavoriteNameUseCase.Observe::class),
            scope.resolve(FavoriteNameUseCase.Store::class),
            scope.resolve(FavoriteDefinitionUseCase.ConfirmFavoriteNameDefinition::class),
            scope.resolve(FavoriteDefinitionUseCase.Cancel::class)
        )
        // Takes the selected-favorite repository and the favorite Remove use case; the else branch
        // resolves this type for ConfirmRemove.
        22 -> FavoriteListUseCase.DeleteSelected(
            scope.resolve(SelectedFavoriteRepository::class),
            scope.resolve(FavoriteUseCase.Remove::class)
        )
        23 -> FavoriteListUseCase.RequestAddress(
            scope.resolve(ReverseGeocodeUseCase.Request::class),
            scope.resolve(FavoriteUseCase.Update::class)
        )
        // Ids 24 to 27 each take the favorite filter repository type.
        24 -> FavoriteFilterUseCase.Observe(scope.resolve(FavoriteFilterRepository::class))
        25 -> FavoriteFilterUseCase.Reset(scope.resolve(FavoriteFilterRepository::class))
        26 -> FavoriteFilterUseCase.UpdateQuery(scope.resolve(FavoriteFilterRepository::class))
        27 -> FavoriteFilterUseCase.UpdateSortType(scope.resolve(FavoriteFilterRepository::class))
        // Depends on favorite list navigation alone.
        28 -> FavoriteListUseCase.ShowDeleteConfirm(scope.resolve(FavoriteListNavigation::class))
        else -> FavoriteListUseCase.ConfirmRemove(
            scope.resolve(FavoriteListUseCase.DeleteSelected::class),
            scope.resolve(FavoriteListNavigation::class)
        )
    }
}
