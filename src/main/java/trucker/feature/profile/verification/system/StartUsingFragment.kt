/*
 * Shows a dialog whose title, text and button label all come from StartUsingViewModel states.
 * Pressing the button asks the view model to close it.
 */
package trucker.feature.profile.verification.system

import android.widget.Button
import android.widget.TextView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.profile.verification.presentation.StartUsingViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class StartUsingFragment : BaseDialogFragment(R.layout.start_using_dialog) {

    private val viewModel: StartUsingViewModel by viewModel()

    private val title by bindView<TextView>(R.id.title)
    private val text by bindView<TextView>(R.id.text)
    private val button by bindView<Button>(R.id.startButton)

    override fun onInitializeViews() {
        // Back presses and taps outside do not dismiss the dialog, which leaves the start button
        // as the way out offered here.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        button.setOnClickListener { viewModel.close() }
    }

    override suspend fun onBindStates() {
        viewModel.bindStates { state ->
            title.setText(state.title)
            text.setText(state.description)
            button.setText(state.buttonText)
        }
    }
}
