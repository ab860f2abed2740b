/*
 * Provides a cold flow that, on each collect, wraps the downstream collector in a mapping
 * collector chosen by classId and then collects the upstream flow through it. Nothing runs until
 * collect is called. Every collect call builds a fresh collector, so per-collection state is not
 * shared between collections. The two context objects pass through unchanged and are cast only at
 * collect time.
 */
package androidx.room.coroutines

import androidx.room.RoomDatabase
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import trucker.feature.distance.domain.DistanceUseCaseLogFlow
import trucker.feature.guidance.alert.domain.RouteWarningUseCase
import trucker.feature.guidance.presentation.AlternativeRouteViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusViewModel
import trucker.library.depot.data.StorageDepotObserveFlow

class MappedFlow : Flow<Any?> {
    private val thisUnsafeTransform: Flow<Any?>
    private val dbInlined: Any?
    private val blockInlined: Any?
    // Selects which of the merged mappings this instance performs.
    private val classId: Int

    /**
     * Every branch stores the same fields, so i only selects which mapping collect will set up.
     * Values outside 0 to 2 fall to the last branch.
     */
    constructor(
        flow: Flow<Any?>,
        db: Any?,
        block: Any?,
        i: Int
    ) {
        this.classId = i
        when (i) {
            0 -> {
                this.thisUnsafeTransform = flow
                this.dbInlined = db
                this.blockInlined = block
            }
            1 -> {
                this.thisUnsafeTransform = flow
                this.dbInlined = db
                this.blockInlined = block
            }
            2 -> {
                this.thisUnsafeTransform = flow
                this.dbInlined = db
                this.blockInlined = block
            }
            else -> {
                this.thisUnsafeTransform = flow
                this.dbInlined = db
                this.blockInlined = block
            }
        }
    }

    /**
     * Each branch passes its own classId to MappingCollector, so modes 0, 1 and 2 match
     * MappingCollector's branches with the same numbers.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (this.classId) {
            0 -> {
                val mappingCollector =
                    MappingCollector(
                        collector, this.dbInlined as RoomDatabase, this.blockInlined as
                                Function1<RoomDatabase, Any>, 0
                    )
                thisUnsafeTransform.collect(mappingCollector)
            }
            1 -> {
                val mappingCollector2 =
                    MappingCollector(collector, this.dbInlined as Set<*>,
                        this.blockInlined as RouteWarningUseCase.Observe, 1)
                thisUnsafeTransform.collect(mappingCollector2)
            }
            // This branch requires the upstream flow to be a DistanceUseCaseLogFlow. Any other
            // flow fails the cast before collection starts.
            2 -> {
                (this.thisUnsafeTransform as DistanceUseCaseLogFlow).collect(
                    MappingCollector(
                        collector, this
                            .dbInlined as AlternativeRouteViewModel.State, this.blockInlined as
                                AlternativeRouteViewModel, 2
                    )
                )
            }
            else -> {
                // Modes 3 and above do not use MappingCollector. Instead, a
                // StorageDepotObserveFlow built from the view model and the PoiIdState acts as the
                // collector.
                val storageDepotObserveFlow =
                    StorageDepotObserveFlow(
                        collector, this.dbInlined as WeighStationStatusViewModel,
                        this.blockInlined as WeighStationStatusViewModel.PoiIdState
                    )
                thisUnsafeTransform.collect(storageDepotObserveFlow as FlowCollector<Any?>)
            }
        }
    }


}
