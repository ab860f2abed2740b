package trucker.feature.route.selection.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The warning's answer: stores whether the route cache mode is on, then closes the warning. */
fun RouteCacheModeWarningViewModel.routeCacheBlock(enabled: Boolean) {
    viewModelScope.launch {
        storeRouteCacheMode.repository.store(enabled)
        closeRouteCacheModeWarning.invoke(Unit)
    }
}
