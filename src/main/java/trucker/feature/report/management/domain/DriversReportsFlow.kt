package trucker.feature.report.management.domain

import com.google.firebase.firestore.Query
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import trucker.common.report.data.ReportsEventListener
import trucker.common.report.data.ReportsFlow
import trucker.common.report.data.RouteReportRepositoryImpl

/** The driver's reports of [query] as list states, read again on every change of the collection. */
fun reportStates(query: Query, repository: RouteReportRepositoryImpl): Flow<DriversReportsListUseCase.State> =
    ReportsFlow(callbackFlow {
        val registration = query.addSnapshotListener(ReportsEventListener(this, repository))
        awaitClose { registration.remove() }
    }, repository).map { DriversReportsListUseCase.State.Success(it) }
