/*
 * Runs one of several suspend bodies chosen by classId: loading a StorageDepot's stored value,
 * enabling a voice speaker, submitting a weigh station status, or storing a value through a
 * StorageDepot. receiver and target are untyped and cast inside each branch, so every instance
 * must be built with the objects its branch expects.
 */
package trucker.library.depot.data

import coil.util.invoke

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.voice.model.Voices
import trucker.feature.voice.presentation.AudioSettingsViewModel
import trucker.feature.weigh.stations.presentation.WeighStationStatusUpdateViewModel

class StorageDepotLoad2(
    private val receiver: Any?,
    private val target: Any?,
    private val classId: Int,
) : suspend (CoroutineScope) -> Any? {

    /**
     * This shortcut selects the load branch, which reads the depot from target rather than from
     * receiver.
     */
    constructor(depot: StorageDepot) : this(null, depot, 0)

    // classId selects which of the merged coroutine bodies runs.
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (classId) {
            0 -> {
                val depot = target as StorageDepot
                return depot.extractData(depot.storage.load(depot.key, depot.unmarshaller))
            }

            1 -> {
                val model = receiver as AudioSettingsViewModel
                val states = model.states
                // enabled is false while the speaker call and the interaction emit run, and it is
                // set back to true after both finish.
                states.update { it.copy(enabled = false) }
                model.enableVoiceSpeaker.invoke(target as Voices)
                model.interactions.emit(Unit)
                states.update { it.copy(enabled = true) }
                return Unit
            }

            2 -> {
                val model = receiver as WeighStationStatusUpdateViewModel
                // Without a current location, nothing is stored and the dialog is not closed.
                if (model.hasCurrentLocation()) {
                    model.storeFirebaseWeighStation.invoke(target as WeighStationStatus)
                    invoke(model.closeDialog)
                }
                return Unit
            }

            else -> {
                val depot = receiver as StorageDepot
                // target is converted to its external form before it is written under the depot's
                // key.
                depot.storage.store(depot.key, depot.converter.toExternal(target), depot.marshaller)
                return Unit
            }
        }
    }
}
