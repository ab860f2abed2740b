/*
 * Collects small suspend helpers: reading a file scope's data with diagnostics, emptying the
 * waypoint error list, and lowering a store's collector count when its flow fails.
 */
package androidx.datastore.core

import kotlinx.coroutines.flow.FlowCollector
import trucker.common.waypoint.data.ErrorWaypointsRepositoryImpl
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel

internal object DataStoreImplDataHandlers {
    suspend fun readFileData(fileReadScope: FileReadScope): Any? {
        // Reading from a closed scope throws IllegalStateException before the file is touched.
        check(!fileReadScope.closed.get()) { "This scope has already been closed." }
        return runFileDiagnosticsIfNotCorruption(fileReadScope.file) { fileReadScope.readData() }
    }

    suspend fun clearWaypointErrors(routeDefinition: RouteDefinitionViewModel) {
        (routeDefinition.clearWaypointError.repository as ErrorWaypointsRepositoryImpl).values.value = emptyList()
    }

    suspend fun onFlowError(dataStoreImpl: DataStoreImpl<Any?>, throwable: Throwable, flowCollector: FlowCollector<Any?>) {
        dataStoreImpl.decrementCollector()
    }
}
