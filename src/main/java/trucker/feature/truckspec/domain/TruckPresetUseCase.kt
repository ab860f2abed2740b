/*
 * Supplies truck specs by layering per-user stored presets over a fixed built-in list. The
 * companion builds that list from one shared default and overrides only the fields that differ for
 * each type. Load, LoadAll and Observe fall back to the built-ins and match stored entries by
 * truck type, while UpdatePreset writes a spec through the repository. Each use case casts its
 * repository to the Firebase implementation to reach load, loadAll, set and the snapshot helpers.
 */
package trucker.feature.truckspec.domain

import com.google.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import trucker.common.unit.model.Dimension
import trucker.common.unit.model.TruckSpec
import trucker.common.unit.model.TruckSpec.NumberOfTrailers.DOUBLE
import trucker.common.unit.model.TruckSpec.NumberOfTrailers.NONE
import trucker.common.unit.model.TruckSpec.NumberOfTrailers.SINGLE
import trucker.common.unit.model.TruckSpec.TruckType
import trucker.common.unit.model.TruckSpec.TruckType.AUTO_HAULER
import trucker.common.unit.model.TruckSpec.TruckType.BOBTAIL
import trucker.common.unit.model.TruckSpec.TruckType.BOX_TRUCK
import trucker.common.unit.model.TruckSpec.TruckType.CUSTOM
import trucker.common.unit.model.TruckSpec.TruckType.DOUBLES_TRIPLES
import trucker.common.unit.model.TruckSpec.TruckType.DRY_VAN
import trucker.common.unit.model.TruckSpec.TruckType.FLATBED
import trucker.common.unit.model.TruckSpec.TruckType.REFRIGERATED
import trucker.common.unit.model.TruckSpec.TruckType.TANKER
import trucker.common.unit.model.TruckSpec.VehicleCategory.STRAIGHT
import trucker.common.unit.model.TruckSpec.VehicleCategory.TRACTOR
import trucker.common.unit.model.Weight
import trucker.feature.truckspec.data.TruckPresetFirebaseRepositoryImpl
import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.data.getUserId

abstract class TruckPresetUseCase {

    companion object {

        /**
         * Base spec that every entry of getTruckTypesList copies, so changing a field here changes
         * it for every type that does not override that field.
         */
        private val default = TruckSpec(
            truckType = DRY_VAN,
            height = Dimension(4.1148),
            length = Dimension(21.336),
            width = Dimension(2.5908),
            grossWeight = Weight(27.2155422),
            weightPerAxle = Weight(6.35029318),
            numberOfTrailers = SINGLE,
            category = TRACTOR,
        )

        /**
         * Builds a new list on each call, with one spec per type in a fixed order that LoadAll and
         * Observe keep in their results. Only BOBTAIL, DOUBLES_TRIPLES and BOX_TRUCK differ from
         * the default beyond their type, and BOX_TRUCK is the only STRAIGHT entry.
         */
        fun getTruckTypesList(): List<TruckSpec> = listOf(
            default.copy(truckType = DRY_VAN),
            default.copy(
                truckType = BOBTAIL,
                length = Dimension(6.096),
                grossWeight = Weight(13.6077711),
                numberOfTrailers = NONE,
            ),
            default.copy(truckType = FLATBED),
            default.copy(truckType = REFRIGERATED),
            default.copy(
                truckType = DOUBLES_TRIPLES,
                length = Dimension(36.576),
                numberOfTrailers = DOUBLE,
            ),
            default.copy(truckType = AUTO_HAULER),
            default.copy(
                truckType = BOX_TRUCK,
                height = Dimension(2.5908),
                length = Dimension(7.9248),
                grossWeight = Weight(14.5149558),
                numberOfTrailers = NONE,
                category = STRAIGHT,
            ),
            default.copy(truckType = TANKER),
            default.copy(truckType = CUSTOM),
        )
    }

    class Load(
        private val repository: TruckPresetFirebaseRepository,
    ) {

        suspend operator fun invoke(type: TruckType): TruckSpec {
            val presetFirebase = (repository as TruckPresetFirebaseRepositoryImpl).load(type)
            // first throws NoSuchElementException when the type has no built-in entry, so any type
            // the caller passes must appear in getTruckTypesList.
            return presetFirebase ?: getTruckTypesList().first {
                it.truckType == type
            }
        }
    }

    class LoadAll(
        private val repository: TruckPresetFirebaseRepository,
    ) {
        suspend operator fun invoke(): List<TruckSpec> {

            val list = (repository as TruckPresetFirebaseRepositoryImpl).loadAll()

            // An empty stored list returns the built-ins directly, which is the same result the
            // else branch would give.
            return if (list.isEmpty()) {
                getTruckTypesList()
            } else {
                // Result keeps the built-in order and count. For each built-in type the first
                // stored spec of that type wins, and later duplicates or stored types absent from
                // the built-ins are dropped; for example, a stored FLATBED replaces only the third
                // entry.
                getTruckTypesList().map { spec ->
                    list.firstOrNull { truck -> truck.truckType == spec.truckType } ?: spec
                }
            }
        }
    }

    class Observe(
        private val repositoryFirebase: TruckPresetFirebaseRepository,
    ) : UseCase<Unit, Flow<List<TruckSpec>>> {

        override fun invoke(unit: Unit): Flow<List<TruckSpec>> {

            val repo = repositoryFirebase as TruckPresetFirebaseRepositoryImpl

            // The user is read once when invoke runs, not on each collection. With no user, one
            // empty list is emitted, and the final map turns it into the built-ins.
            val userId = repo.auth.getUserId()

            val presets: Flow<List<TruckSpec>> = if (userId == null) {
                flowOf(emptyList())
            } else {
                val reference = repo.truckPresetsCollection(userId)
                // Each collector registers its own snapshot listener, and awaitClose keeps the
                // producer open until collection stops, then removes the listener.
                callbackFlow<QuerySnapshot> {
                    val registration = reference.addSnapshotListener { snapshot, error ->
                        if (error != null) {
                            // A listener error ends the flow, and collectors receive that
                            // exception.
                            close(error)
                        } else if (snapshot != null) {
                            trySend(snapshot)
                        }
                    }
                    awaitClose { registration.remove() }
                }.map { snapshot -> with(repo) { snapshot.toTruckSpec() } }
            }

            // Stored presets replace the built-in preset of the same truck type.
            return presets.map { list ->
                getTruckTypesList().map { spec ->
                    list.firstOrNull { truck -> truck.truckType == spec.truckType } ?: spec
                }
            }
        }
    }

    class UpdatePreset(
        private val repositoryFirebase: TruckPresetFirebaseRepository,
    ) {
        /**
         * Passes the spec straight to the repository's set, with no validation or merging at this
         * level.
         */
        suspend operator fun invoke(spec: TruckSpec) {
            (repositoryFirebase as TruckPresetFirebaseRepositoryImpl).set(spec)
        }
    }
}
