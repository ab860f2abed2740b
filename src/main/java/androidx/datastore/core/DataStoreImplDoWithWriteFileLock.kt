/*
 * Groups suspend helpers: one removes migrated SharedPreferences keys and deletes the file once it
 * is empty, one runs a write block, and the rest drive view-model actions for the discover map,
 * favorites and heads-up view.
 */
package androidx.datastore.core

import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.transition.ViewGroupUtils
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import trucker.common.favorite.model.Favorite
import trucker.common.maps.model.MapMode
import trucker.feature.discover.presentation.DiscoverViewModel
import trucker.feature.favorite.list.data.SelectedFavoriteRepositoryImpl
import trucker.feature.favorite.list.domain.FavoriteListUseCase
import trucker.feature.heads.up.presentation.HeadsUpViewModel

internal object DataStoreImplDoWithWriteFileLock {
    suspend fun cleanUpMigration(sharedPreferencesMigration: SharedPreferencesMigration) {
        val edit = sharedPreferencesMigration.sharedPrefs.edit()
        val keys = sharedPreferencesMigration.keySet
        // A null key set clears every entry, while a non-null set removes only the listed keys.
        if (keys == null) {
            edit.clear()
        } else {
            for (key in keys) {
                edit.remove(key)
            }
        }
        // commit writes synchronously and returns false on failure, so the check throws and the
        // later steps do not run.
        check(edit.commit()) { "Unable to delete migrated keys from SharedPreferences." }
        // The preferences file is deleted only when no entries remain, and a null context skips
        // the deletion.
        if (sharedPreferencesMigration.sharedPrefs.getAll().isEmpty()) {
            sharedPreferencesMigration.context?.deleteSharedPreferences(sharedPreferencesMigration.name)
        }
        if (keys != null) {
            // The key set is emptied last, so it stays intact if the commit check throws.
            keys.clear()
        }
    }

    suspend fun writeData(block: suspend () -> Any?): Any? {
        return block()
    }

    suspend fun runDiscoverActions(discoverViewModel: DiscoverViewModel) {
        val events = discoverViewModel.events
        discoverViewModel.lockLocation.invoke()
        events.emit(DiscoverViewModel.Event.Tilt())
        events.emit(DiscoverViewModel.Event.ZoomLevel())
        // In select-location mode, the location is unlocked again 50 ms after the tilt and zoom
        // events are emitted.
        if (ViewGroupUtils.invoke(discoverViewModel.loadMapMode) is MapMode.SelectLocation) {
            delay(50.toDuration(DurationUnit.MILLISECONDS))
            discoverViewModel.unlockLocation.invoke(Unit)
        }
    }

    suspend fun createRouteFromSelected(navigateToSelected: FavoriteListUseCase.NavigateToSelected) {
        val favorite: Favorite? = (navigateToSelected.repository as SelectedFavoriteRepositoryImpl).values.value
        // Nothing happens when no favorite is selected.
        if (favorite != null) {
            navigateToSelected.createRoutePlannerFromFavorite.invoke(favorite)
        }
    }

    suspend fun lockLocationWithoutAnimation(headsUpViewModel: HeadsUpViewModel) {
        headsUpViewModel.lockLocationWithoutAnimation()
    }
}
