package trucker.library.depot.data

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.FlowCollector
import trucker.common.maps.model.MapOutlook
import trucker.feature.chat.list.presentation.ChatListViewModel
import trucker.feature.report.management.presentation.ReportsListViewModel
import trucker.library.firebase.auth.model.NotAuthorizedException

// Any failure becomes an error value in the flow.
suspend fun FlowCollector<in Value.Error>.emitErrorValue(cause: Throwable) {
    emit(Value.Error(cause))
}

// Only authorization failures become a chat list error; anything else is rethrown.
suspend fun FlowCollector<in ChatListViewModel.State.Error>.emitChatListError(cause: Throwable) {
    // Rethrowing sends other failures upstream instead of showing them as an authorization error.
    if (cause !is NotAuthorizedException) throw cause
    // The message may be null and is passed on unchanged.
    emit(ChatListViewModel.State.Error(cause.message))
}

// A timeout falls back to the default outlook; anything else is rethrown.
suspend fun FlowCollector<in MapOutlook>.emitTimeoutOutlook(cause: Throwable) {
    // TimeoutCancellationException is what withTimeout throws; any other cancellation is rethrown,
    // so ordinary cancellation still propagates.
    if (cause !is TimeoutCancellationException) throw cause
    emit(MapOutlook.DEFAULT)
}

// Only authorization failures become a reports list error; anything else is rethrown.
suspend fun FlowCollector<in ReportsListViewModel.State.Error>.emitReportsListError(cause: Throwable) {
    if (cause !is NotAuthorizedException) throw cause
    emit(ReportsListViewModel.State.Error(cause.message))
}
