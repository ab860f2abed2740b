/*
 * Lists each remote config entry as a name and text row for the debug screen, and opens a row's
 * full text on demand.
 */
package trucker.feature.debug.presentation

import trucker.common.config.domain.ConfigUseCase
import trucker.feature.debug.domain.DebugUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class RemoteConfigViewModel(
    private val showText: DebugUseCase.ShowText,
    all: ConfigUseCase.GetAll,
) : ReducingViewModel<RemoteConfigViewModel.State>(State(rows = emptyList())) {

    data class State(val rows: List<Row>) : ViewModelState {
        data class Row(
            val name: String,
            val value: String,
        )
    }

    init {
        // The rows are filled once, when the view model is created, and are not refreshed later; a
        // null or empty config gives no rows.
        reduce { state ->
            state.copy(rows = all(Unit).orEmpty().map { (name, value) -> State.Row(name, value.toString()) })
        }
    }

    /** Shows the whole text of a row; a row without text, or only blanks, opens nothing. */
    fun onTextClick(text: String?) {
        if (!text.isNullOrBlank()) showText(text)
    }
}
