/*
 * Dialog for editing a governed speed by typing it or stepping it with plus and minus, then
 * confirming, resetting or cancelling. Every edit turns an integer into a new state through
 * speedParser.parse and toState, replacing the view model's states value outright. onBindStates
 * then writes that state's number back into the text field. That write emits a text change, which
 * applyInput parses again into the same state.
 */
package trucker.feature.speed.system

import android.widget.Button
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import reactivecircus.flowbinding.android.widget.textChanges
import trucker.feature.speed.presentation.GovernedSpeedViewModel
import trucker.library.mvvm.system.BaseDialogFragment

internal class GovernedSpeedFragment : BaseDialogFragment(R.layout.governed_speed_fragment) {

    val viewModel by viewModel<GovernedSpeedViewModel>()

    private val minus by bindView<FloatingActionButton>(R.id.minus)
    private val plus by bindView<FloatingActionButton>(R.id.plus)
    private val input by bindView<TextInputLayout>(R.id.input)

    private val confirm by bindView<Button>(R.id.confirm)
    private val reset by bindView<Button>(R.id.reset)
    private val cancel by bindView<Button>(R.id.cancel)

    override suspend fun onBindViews() {
        plus.setOnClickListener {
            // Step up by one, capped at 999
            viewModel.states.update { state ->
                val number = ((state.number ?: 0) + 1).coerceAtMost(999)
                // The parsed result replaces the whole state, so anything the parser adjusts wins
                // over the raw step. Example: with no number, 0 + 1 gives 1; at 999, 1000 is
                // capped back to 999.
                viewModel.toState(viewModel.speedParser.parse(number).value)
            }
        }
        minus.setOnClickListener {
            // Step down by one, never below zero
            viewModel.states.update { state ->
                val number = ((state.number ?: 0) - 1).coerceAtLeast(0)
                // With no number, 0 - 1 gives -1, which is lifted to 0.
                viewModel.toState(viewModel.speedParser.parse(number).value)
            }
        }
        confirm.setOnClickListener {
            viewModel.onConfirm()
        }
        reset.setOnClickListener {
            viewModel.onReset()
        }
        cancel.setOnClickListener {
            viewModel.goBack()
        }

        // coroutineScope suspends until its launched collector ends. If editText is null, nothing
        // is collected and it returns at once.
        coroutineScope {
            launch {
                // collectLatest cancels an applyInput still running when newer text arrives.
                input.editText?.textChanges()?.collectLatest { sequence ->
                    applyInput(sequence)
                }
            }
        }
    }

    override suspend fun onBindStates() = bindStates(viewModel) { value ->
        // Only a speed from 5 to 150 can be confirmed.
        confirm.isEnabled = value.confirmEnabled
        input.editText?.apply {
            // Only a differing text is written, with the cursor at its end, so typing isn't interrupted.
            // Setting the text here emits another text change, which runs back through applyInput.
            val number = if (value.number != null) value.number.toString() else ""
            if (text.toString() != number) {
                setText(number)
                setSelection(number.length)
            }
        }
    }

    /**
     * Blank or non-numeric text such as "12a" leaves the state unchanged. Only text that parses as
     * an Int replaces it.
     */
    private suspend fun applyInput(sequence: CharSequence) {
        val string = sequence.toString()
        if (string.isNotBlank()) {
            val number = string.toIntOrNull()
            if (number != null) {
                viewModel.states.update {
                    viewModel.toState(viewModel.speedParser.parse(number).value)
                }
            }
        }
    }
}
