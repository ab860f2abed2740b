/*
 * Wraps an upstream flow so that each collection goes through a StorageDepotObserveInlinedMap12
 * collector built for the owner, which is a StorageDepot when classId is 0 and a BaseFragment
 * otherwise. Nothing runs until collect is called, and each call collects upstream afresh.
 */
package trucker.library.depot.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import trucker.library.mvvm.system.BaseFragment

class StorageDepotObserveInlinedMap1(
    private val upstream: Flow<Any?>,
    private val owner: Any,
    private val classId: Int
) : Flow<Any?> {

    // classId selects which mapping collector wraps the downstream collector.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (classId) {
            0 -> {
                upstream.collect(
                    StorageDepotObserveInlinedMap12(
                        0,
                        collector,
                        (owner as StorageDepot),
                    )
                )
            }

            else -> {
                // Any nonzero classId takes this branch, casts owner to BaseFragment and passes 16
                // to the wrapping collector.
                upstream.collect(
                    StorageDepotObserveInlinedMap12(
                        16,
                        collector,
                        (owner as BaseFragment),
                    )
                )
            }

        }
    }
}
