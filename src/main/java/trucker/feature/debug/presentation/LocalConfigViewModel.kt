/*
 * Builds the debug list of local boolean config overrides. Each emission of the observed overrides
 * turns every LocalConfigParam into a row that pairs the remote value with any override. A click
 * clears the override or stores the opposite value, and the change comes back through the same
 * stream.
 */
package trucker.feature.debug.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

import trucker.common.android.domain.AppUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.config.domain.LocalConfigUseCase
import trucker.common.config.model.LocalConfigParam
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class LocalConfigViewModel(
    private val observe: LocalConfigUseCase.Observe,
    private val store: LocalConfigUseCase.Store,
    private val clear: LocalConfigUseCase.Clear,
    private val getAll: ConfigUseCase.GetAll,
    private val restartApp: AppUseCase.RestartApp,
) : StreamingViewModel<LocalConfigViewModel.State>() {

    data class State(val rows: ArrayList<Row>) : ViewModelState {
        data class Row(
            val param: LocalConfigParam,
            val local: Boolean?,
            val name: String,
            val value: String,
            val summary: String,
        )
    }

    override fun createStates(): Flow<State> = observe(Unit)!!
        .map { values ->
            val remoteValues = getAll(Unit).orEmpty()
            // Remote values are read again on each emission and matched by the param's remote
            // name.
            State(LocalConfigParam.values().map { param ->
                val defaultValue = remoteValues[param.remote.name]
                // Without an override the remote value is shown, and it may be null; null reads as
                // false.
                val localValue = values.getOrElse(param) { defaultValue }
                // local stays null when no override is stored, and that decides what a click does.
                State.Row(
                    param = param,
                    local = values[param],
                    name = param.name,
                    value = localValue.asLocalConfigValue(param.type),
                    summary = "Default remote value: $defaultValue"
                        + "\nCurrent value: $localValue",
                )
            }.let { ArrayList(it) })
        }

    /** An override is cleared; without one, the param is overridden with the opposite of its value. */
    fun onItemClick(row: State.Row) {
        viewModelScope.launch {
            // Example: with no override and a remote value of true the row shows "true", so false
            // is stored; the next click clears that override.
            if (row.local != null) clear.repository.clear(row.param)
            else store.repository.store(row.param, row.value != true.toString())
        }
    }

    fun restartApp() {
        this.restartApp.invoke(Unit)
    }
}

/** The value as the debug list shows it: a boolean param reads as true or false. */
private fun Any?.asLocalConfigValue(type: LocalConfigParam.Type): String = when (type) {
    // Null, or any text other than true (ignoring case), reads as false.
    LocalConfigParam.Type.BOOLEAN -> (this?.toString()?.toBoolean() ?: false).toString()
}
