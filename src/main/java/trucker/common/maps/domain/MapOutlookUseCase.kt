/*
 * Use cases that read and change the map view state (zoom, center, orientation, tilt) stored in a
 * MapOutlookRepository. The loaders each load the whole outlook and return one field of it. Store
 * replaces the outlook as a whole. Update applies one change by loading the outlook, copying it
 * with a single field replaced and storing the copy back, and UpdateBatch runs several changes
 * through one Update instance in turn. Observe does not use the repository and instead exposes
 * HereSDKManager.outlookValues.
 */
package trucker.common.maps.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.Orientation
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.model.ZoomLevel
import trucker.library.architecture.domain.UseCase

class MapOutlookUseCase {
    class LoadZoom(private val repository: MapOutlookRepository): UseCase<Unit, ZoomLevel> {
        override fun invoke(unit: Unit): ZoomLevel {
            // Loads the full outlook on every call and keeps only its zoom level; nothing is
            // cached between calls.
            return repository.load().zoomLevel
        }
    }

    class LoadCenter(private val repository: MapOutlookRepository): UseCase<Unit, Coordinate> {
        override fun invoke(unit: Unit): Coordinate {
            return repository.load().center
        }
    }

    class Store(private val repository: MapOutlookRepository): UseCase<MapOutlook, Unit> {
        override fun invoke(outlook: MapOutlook) {
            // Overwrites every field at once; Update is the route for changing one field while
            // keeping the others.
            repository.store(outlook)
        }
    }

    class Observe(private val repository: MapOutlookRepository): UseCase<Unit, StateFlow<MapOutlook>> {
        override fun invoke(unit: Unit): StateFlow<MapOutlook> {
            // Read-only StateFlow view of the shared HereSDKManager.outlookValues; the injected
            // repository is not read here.
            return HereSDKManager.outlookValues.asStateFlow()
        }
    }

    class Update(private val repository: MapOutlookRepository):
        UseCase<UpdateMapOutlookKind, Unit> {
        override fun invoke(kind: UpdateMapOutlookKind) {
            // Each branch loads the current outlook, replaces one field via copy and stores the
            // result, so the fields a branch does not name keep their loaded values.
            return when (kind) {
                is UpdateMapOutlookKind.SetZoomLevel -> {
                    val outlook = repository.load()
                    repository.store(outlook.copy(zoomLevel = kind.zoomLevel))
                }
                is UpdateMapOutlookKind.SetOrientation -> {
                    val outlook = repository.load()
                    repository.store(outlook.copy(orientation = kind.orientation))
                }
                is UpdateMapOutlookKind.OrientToNorth -> {
                    val outlook = repository.load()
                    // Same as SetOrientation with the value fixed to Orientation.NORTH.
                    repository.store(outlook.copy(orientation = Orientation.NORTH))
                }
                is UpdateMapOutlookKind.SetCameraCoordinates -> {
                    val outlook = repository.load()
                    repository.store(outlook.copy(center = kind.coordinates))
                }
                is UpdateMapOutlookKind.Center -> {
                    val outlook = repository.load()
                    // Writes the same center field as SetCameraCoordinates.
                    repository.store(outlook.copy(center = kind.center))
                }
                is UpdateMapOutlookKind.SetTilt -> {
                    val outlook = repository.load()
                    repository.store(outlook.copy(tilt = kind.tilt))
                }
                is UpdateMapOutlookKind.IncrementZoomLevel -> changeZoomLevelBy(
                    repository,
                    1.0
                )
                is UpdateMapOutlookKind.DecrementZoomLevel -> changeZoomLevelBy(
                    repository,
                    -1.0
                )
            }
        }
        companion object {
            /**
             * Adds by to the current zoom value: 14.0 with by = -1.0 stores 13.0. No bound is
             * applied in this method.
             */
            private fun changeZoomLevelBy(repository: MapOutlookRepository, by: Double) {
                val outlook = repository.load()
                repository.store(
                    outlook.copy(
                        zoomLevel = ZoomLevel(
                            value = outlook.zoomLevel.value + by
                        )
                    )
                )
            }
        }
    }

    class UpdateBatch(
        private val update: Update
    ): UseCase<Set<UpdateMapOutlookKind>, Unit> {
        override fun invoke(kinds: Set<UpdateMapOutlookKind>) {
            // Each kind runs a full load and store, so later kinds see the results of earlier
            // ones. Equal kinds appear only once in a Set, so they are applied once.
            kinds.forEach {
                update(it)
            }
        }
    }
}
