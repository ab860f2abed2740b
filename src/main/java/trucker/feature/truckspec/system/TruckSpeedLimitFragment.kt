/*
 * Shows a dialog for editing a truck speed limit, either by typing or with plus and minus buttons.
 * Typed text and button clicks each write a new State into viewModel.states, and the state binding
 * writes that value back into the text field. Confirm passes the field's raw text to onConfirm,
 * and cancel calls goBack.
 */
package trucker.feature.truckspec.system

import android.widget.Button
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.prirozo.corbind.view.clicks
import ru.prirozo.corbind.widget.textChanges
import trucker.feature.truckspec.presentation.TruckSpeedLimitViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

internal class TruckSpeedLimitFragment : BaseDialogFragment(R.layout.truck_speed_limit_fragment) {

    private val minus by bindView<FloatingActionButton>(R.id.minus)
    private val plus by bindView<FloatingActionButton>(R.id.plus)
    private val speedLimit by bindView<TextInputLayout>(R.id.truck_limit_input)
    private val confirm by bindView<Button>(R.id.confirm)
    private val cancel by bindView<Button>(R.id.cancel)

    val viewModel: TruckSpeedLimitViewModel by viewModel()

    override suspend fun onBindStates() {
        viewModel.bindStates { state ->
            // Only rewrite the input when it differs, so typing isn't interrupted
            val text = state.speedLimit.toString()
            val editText = speedLimit.editText
            if (editText != null && editText.text.toString() != text) {
                editText.setText(text)
                // Moves the cursor to the end after a programmatic rewrite, so that further typing
                // appends to the value.
                editText.setSelection(text.length)
            }
        }
    }

    override suspend fun onBindViews() {
        // coroutineScope keeps onBindViews suspended until every launched listener below
        // completes.
        coroutineScope {
            launch {
                speedLimit.editText?.textChanges { chars ->
                    val stringSpeedLimit = chars.toString()
                    // Blank input keeps the state, so the field can be emptied to type a new value;
                    // unparsable input falls back to 1
                    viewModel.states.update {
                        if (stringSpeedLimit.isBlank()) it
                        else TruckSpeedLimitViewModel.State(stringSpeedLimit.toLongOrNull() ?: 1L)
                    }
                }
            }

            launch {
                plus.clicks {
                    val limit = viewModel.last().speedLimit
                    // The check happens before adding, so 999 becomes 1000 and the button then
                    // stops there, making 1000 the highest value it can reach.
                    if (limit <= 999L) viewModel.states.update { TruckSpeedLimitViewModel.State(limit + 1L) }
                }
            }

            launch {
                minus.clicks {
                    val limit = viewModel.last().speedLimit
                    // One is the floor, so pressing minus at 1 does nothing, matching the fallback
                    // of 1 used for typed input.
                    if (limit > 1L) viewModel.states.update { TruckSpeedLimitViewModel.State(limit - 1L) }

                }
            }

            launch {
                confirm.clicks {
                    // Sends the field's raw text rather than the state value, and sends an empty
                    // string when there is no EditText.
                    viewModel.onConfirm(speedLimit.editText?.text?.toString() ?: "")
                }
            }

            launch {
                cancel.clicks { viewModel.goBack() }
            }
        }
    }

}
