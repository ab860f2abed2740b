/*
 * Groups use cases that write map outlook state through repositories: Store replaces the held
 * MapOutlook outright, Update derives a new one from the current value, and StoreInitZoom hands a
 * zoom value to a separate repository inside a suspending call.
 */
package trucker.common.guidance.domain

import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.Orientation
import trucker.library.architecture.domain.UseCase

class GuidanceOutlookUseCase {

    class Store(private val repository: GuidanceOutlookRepository): UseCase<MapOutlook, Unit> {

        override fun invoke(outlook: MapOutlook) {
            repository.values.value = outlook
        }
    }

    class Update(private val repository: GuidanceOutlookRepository): UseCase<Update.Kind, Unit> {

        sealed class Kind {
            abstract class SetOrientation: Kind()
        }

        override fun invoke(kind: Kind) {
            repository.values.let {
                val outlook = it.value
                // Copying the current outlook keeps all other fields; every SetOrientation,
                // whatever its subclass, yields NORTH.
                it.value = when (kind) {
                    is Kind.SetOrientation -> outlook.copy(
                        orientation =  Orientation.NORTH
                    )
                }
            }
        }
    }

    class StoreInitZoom(private val lastGuidanceZoomRepository: LastGuidanceZoomRepository) {

        suspend operator fun invoke(value: Double) {
            lastGuidanceZoomRepository.store(value)
        }
    }
}
