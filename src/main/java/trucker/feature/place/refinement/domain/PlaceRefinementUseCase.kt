/*
 * These use cases drive place refinement through shared mutable flows. One flow holds a street
 * view coordinate: ShowStreetView sets it, ObserveStreetViewCoordinate exposes it read-only, and
 * CloseStreetView clears it. The truck-entrance and address actions write a rebuilt waypoint entry
 * into the waypoint list at a given index, and some then persist the list. Each action that
 * navigates does so after its state change. Repositories are cast to concrete implementations to
 * reach their flows or their load and store calls, so any other injected implementation throws
 * ClassCastException.
 */
package trucker.feature.place.refinement.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.place.refinement.domain.PlaceUseCase
import trucker.common.place.refinement.model.RefinementSource.AddTruckEntrance
import trucker.common.place.refinement.model.RefinementSource.EditTruckEntrance
import trucker.common.place.refinement.model.RefinementSource.SelectTruckEntrance
import trucker.common.place.refinement.model.RefinementSource.TruckEntrance
import trucker.common.route.definition.domain.SaveWaypointsUseCase
import trucker.common.truck.entrance.data.FirebaseTruckEntranceRepositoryImpl
import trucker.common.truck.entrance.domain.TruckEntranceUseCase
import trucker.common.truck.entrance.model.TruckEntranceEvent
import trucker.common.truck.entrance.model.TruckEntranceModel
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.place.refinement.data.StreetViewCoordinateRepositoryImpl
import trucker.library.architecture.domain.UseCase

object PlaceRefinementUseCase {
    class ObserveStreetViewCoordinate(
        private val streetViewCoordinateRepository: StreetViewCoordinateRepository,
    ) : UseCase<Unit, StateFlow<Coordinate?>> {
        /**
         * Gives a read-only view of the same flow that ShowStreetView and CloseStreetView write,
         * so observers see each change; the value is null after CloseStreetView.
         */
        override fun invoke(input: Unit): StateFlow<Coordinate?> =
            (streetViewCoordinateRepository as StreetViewCoordinateRepositoryImpl).values.asStateFlow()
    }

    class ShowStreetView(
        private val navigation: PlaceRefinementNavigation,
        private val streetViewCoordinateRepository: StreetViewCoordinateRepository,
    ) : UseCase<Coordinate, Unit> {
        /**
         * The coordinate is published before navigation, so the street view screen can read it as
         * the current value when it starts collecting.
         */
        override fun invoke(coordinate: Coordinate) {
            (streetViewCoordinateRepository as StreetViewCoordinateRepositoryImpl).values.value = coordinate
            navigation.showStreetView()
        }
    }

    class CloseStreetView(
        private val navigation: PlaceRefinementNavigation,
        private val streetViewCoordinateRepository: StreetViewCoordinateRepository,
    ) : UseCase<Unit, Unit> {
        /**
         * Resetting to null stops a later observer from picking up the coordinate of the previous
         * street view.
         */
        override fun invoke(input: Unit) {
            (streetViewCoordinateRepository as StreetViewCoordinateRepositoryImpl).values.value = null
            navigation.goBack()
        }
    }

    class GoToTruckEntrance(
        private val replaceWaypoint: WaypointUseCase.Replace,
        private val navigation: PlaceRefinementNavigation,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val saveWaypoints: SaveWaypointsUseCase,
    ) {
        suspend operator fun invoke(input: TruckEntrance) {
            val waypoint = input.waypoint

            // A waypoint without a truck entrance coordinate skips the replace, the analytic event
            // and the save; the action only navigates back.
            when (val truckEntranceCoordinate = waypoint.truckEntranceCoordinate) {
                null -> Unit

                else -> {
                    // This when has no else branch, so it compiles only while these three cases
                    // cover every TruckEntrance input.
                    val index = when (input) {
                        is AddTruckEntrance -> input.waypointIndex
                        is SelectTruckEntrance -> input.waypointIndex
                        is EditTruckEntrance -> input.waypointIndex
                    }

                    val waypointEntry = WaypointEntry.Valid.Real(waypoint)
                    val repository = replaceWaypoint.repository as WaypointRepositoryImpl
                    // mapIndexed swaps only the entry at the matching index. An index outside the
                    // list, such as 5 for a three-entry list, leaves the list unchanged and throws
                    // nothing.
                    repository.values.value = repository.values.value.mapIndexed { i, entry ->
                        if (i == index) waypointEntry else entry
                    }
                    // The event carries the coordinate as its toString text.
                    logAnalyticEvent(TruckEntranceEvent.Used(truckEntranceCoordinate.toString()))
                    // The save runs after the flow update, so the persisted list includes the
                    // replaced entry.
                    saveWaypoints(Unit)
                }
            }

            navigation.goBack()
        }
    }

    class GoToAddress(
        private val replaceWaypoint: WaypointUseCase.Replace,
        private val navigation: PlaceRefinementNavigation,
    ) : UseCase<SelectTruckEntrance, Unit> {
        override fun invoke(input: SelectTruckEntrance) {
            // Drop the truck entrance so the waypoint points at the address itself
            val waypointEntry = WaypointEntry.Valid.Real(input.waypoint.copy(truckEntranceCoordinate = null))
            val repository = replaceWaypoint.repository as WaypointRepositoryImpl
            // This replacement only updates the waypoint flow; no save call follows here.
            repository.values.value = repository.values.value.mapIndexed { i, entry ->
                if (i == input.waypointIndex) waypointEntry else entry
            }
            navigation.goBack()
        }
    }

    class GoBack(
        private val navigation: PlaceRefinementNavigation,
    ) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            navigation.goBack()
        }
    }

    class UpdateTruckEntrance(
        private val loadTruckEntrance: TruckEntranceUseCase.Load,
        private val storeTruckEntrance: TruckEntranceUseCase.Store,
        private val replaceWaypoint: WaypointUseCase.Replace,
        private val saveWaypoints: SaveWaypointsUseCase,
        private val openPlaceRefinement: PlaceUseCase.Refine,
    ) {
        /**
         * The steps run in a fixed order: refresh the stored entrance, open refinement, replace
         * the waypoint, then persist the waypoints.
         */
        suspend operator fun invoke(input: EditTruckEntrance) {
            val waypoint = input.waypoint

            // A waypoint with no address ends the call here, so nothing is opened, replaced or
            // saved. The stored entrance is looked up by the address text, and a null result skips
            // the store.
            val address = waypoint.description?.address ?: return
            (loadTruckEntrance.repository as FirebaseTruckEntranceRepositoryImpl).load(address.toString())?.let { truckEntranceModel: TruckEntranceModel ->
                val now = System.currentTimeMillis()
                // Keeps the creation time and stamps the current time as the last field
                TruckEntranceModel(
                    truckEntranceModel.address,
                    truckEntranceModel.originCoordinate,
                    truckEntranceModel.entranceCoordinate,
                    truckEntranceModel.created,
                    now,
                ).let { truckEntranceModel: TruckEntranceModel ->
                    (storeTruckEntrance.repository as FirebaseTruckEntranceRepositoryImpl).store(truckEntranceModel)
                }
            }

            // Refinement opens with a SelectTruckEntrance built from the same index and waypoint.
            // This happens before the waypoint replacement below, so the list update comes after
            // the refinement is opened.
            openPlaceRefinement(SelectTruckEntrance(input.waypointIndex, input.waypoint))

            val waypointEntry = WaypointEntry.Valid.Real(waypoint)
            val repository = replaceWaypoint.repository as WaypointRepositoryImpl
            repository.values.value = repository.values.value.mapIndexed { i, entry ->
                if (i == input.waypointIndex) waypointEntry else entry
            }

            // Persists the list that now holds the waypoint at waypointIndex.
            saveWaypoints(Unit)
        }
    }
}
