/*
 * Groups the add-place screen's actions as small callable classes that share one draft snapshot,
 * held in the snapshot repository's values holder. UpdateSnapshot writes the draft and
 * LoadSnapshot reads it. SendPlace, GoBack and GoBackTwice each set it to null before leaving the
 * screen, so a sent or abandoned draft is not read back later. SendPlace swaps in the location
 * loaded at send time, sends the place, hides the keyboard, then goes back.
 */
package trucker.common.place.add.domain

import com.truckersreport.hammer.R
import trucker.app.device.Navigation
import trucker.common.android.domain.KeyboardUseCase.Hide
import trucker.common.location.domain.LocationUseCase.Load
import trucker.common.location.model.Location
import trucker.common.place.add.data.AddPlaceRepositoryImpl
import trucker.common.place.add.data.AddPlaceSnapshotRepositoryImpl
import trucker.common.place.add.model.AddPlaceSnapshot
import trucker.library.architecture.domain.UseCase

class AddPlaceUseCase {
    /**
     * The navigation passed in must also be a Navigation, or the cast throws ClassCastException.
     * Each cast to a concrete repository below carries the same requirement.
     */
    class GoToSavePlace(val navigation: AddPlaceNavigation) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            (navigation as Navigation).withNavController { it.navigate(R.id.action_addPlace_to_savePlace) }
        }
    }

    class SendPlace(
        val poiReviewRepository: AddPlaceRepository,
        val snapshotRepository: AddPlaceSnapshotRepository,
        val navigation: AddPlaceNavigation,
        val location: Load,
        val hideKeyboard: Hide,
    ) {
        suspend operator fun invoke(snapshot: AddPlaceSnapshot) {
            // Any location already on the incoming snapshot is dropped. If this load returns null,
            // the place is sent without a location.
            val currentLocation: Location? = location(Unit)
            (poiReviewRepository as AddPlaceRepositoryImpl).send(
                AddPlaceSnapshot(
                    name = snapshot.name,
                    description = snapshot.description,
                    location = currentLocation,
                ),
            )
            (snapshotRepository as AddPlaceSnapshotRepositoryImpl).values.value = null
            // This runs only after send returns. If send throws, clearing the draft, hiding the
            // keyboard and navigating are all skipped.
            hideKeyboard(Unit)
            (navigation as Navigation).goBack()
        }
    }

    class GoBack(
        val snapshotRepository: AddPlaceSnapshotRepository,
        val navigation: AddPlaceNavigation,
    ) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            (snapshotRepository as AddPlaceSnapshotRepositoryImpl).values.value = null
            (navigation as Navigation).goBack()
        }
    }

    class GoBackTwice(
        val snapshotRepository: AddPlaceSnapshotRepository,
        val navigation: AddPlaceNavigation,
    ) : UseCase<Unit, Unit> {
        override fun invoke(params: Unit) {
            (snapshotRepository as AddPlaceSnapshotRepositoryImpl).values.value = null
            // Calls goBack twice in a row, with no check between the two calls.
            for (i in 0 until 2) (navigation as Navigation).goBack()
        }
    }

    class UpdateSnapshot(
        val poiReviewRepository: AddPlaceSnapshotRepository,
    ) : UseCase<AddPlaceSnapshot, Unit> {
        override fun invoke(params: AddPlaceSnapshot) {
            (poiReviewRepository as AddPlaceSnapshotRepositoryImpl).values.value = params
        }
    }

    class LoadSnapshot(
        val poiReviewRepository: AddPlaceSnapshotRepository,
    ) : UseCase<Unit, AddPlaceSnapshot?> {
        override fun invoke(params: Unit): AddPlaceSnapshot? =
            (poiReviewRepository as AddPlaceSnapshotRepositoryImpl).values.value
    }
}
