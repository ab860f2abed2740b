/*
 * Shows a truck preset's dimensions and weights in a form and sends the user's edits back to the
 * view model. onInitializeViews routes both the toolbar back and the system back to the view
 * model. onBindStates copies each state into the input fields, their errors, the unit labels and
 * the trailer count. onBindViews starts one coroutine per input field and per button inside a
 * single coroutineScope, so all of these listeners stop together when that scope is cancelled.
 */
package trucker.feature.truckspec.system

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.truckspec.presentation.TruckEditPresetViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.clicks
import trucker.library.mvvm.system.setTextString
import trucker.library.mvvm.system.textOf
import trucker.library.text.model.Text

class TruckEditPresetFragment : BaseFragment(R.layout.truck_edit_preset_fragment) {

    /**
     * Obtained through Koin's viewModel delegate, so the instance comes from the dependency graph
     * rather than being constructed here.
     */
    private val viewModel: TruckEditPresetViewModel by viewModel()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val form: ViewGroup by bindView(R.id.form)
    private val save: Button by bindView(R.id.save)

    /**
     * Each measurement pairs a TextInputLayout, which can show an error under the field, with a
     * separate TextView for its unit label.
     */
    private val truckHeightPrimary by bindView<TextInputLayout>(R.id.truck_height_primary)
    private val truckHeightPrimaryUnit by bindView<TextView>(R.id.truck_height_primary_unit)
    private val truckHeightSecondary by bindView<TextInputLayout>(R.id.truck_height_secondary)
    private val truckHeightSecondaryUnit by bindView<TextView>(R.id.truck_height_secondary_unit)
    private val truckLengthPrimary by bindView<TextInputLayout>(R.id.truck_length_primary)
    private val truckLengthPrimaryUnit by bindView<TextView>(R.id.truck_length_primary_unit)
    private val truckLengthSecondary by bindView<TextInputLayout>(R.id.truck_length_secondary)
    private val truckLengthSecondaryUnit by bindView<TextView>(R.id.truck_length_secondary_unit)
    private val truckWidthPrimary by bindView<TextInputLayout>(R.id.truck_width_primary)
    private val truckWidthPrimaryUnit by bindView<TextView>(R.id.truck_width_primary_unit)
    private val truckWidthSecondary by bindView<TextInputLayout>(R.id.truck_width_secondary)
    private val truckWidthSecondaryUnit by bindView<TextView>(R.id.truck_width_secondary_unit)
    private val grossWeight by bindView<TextInputLayout>(R.id.gross_weight)
    private val grossWeightUnit by bindView<TextView>(R.id.gross_weight_unit)
    private val weightPerAxle by bindView<TextInputLayout>(R.id.weight_per_axle)
    private val weightPerAxleUnit by bindView<TextView>(R.id.weight_per_axle_unit)
    private val numberOfTrailers by bindView<TextView>(R.id.number_of_trailers)

    override fun onInitializeViews() {
        // Leaving the form asks to save changes when the values differ from the stored preset.
        configureBack(toolbar) { viewModel.onBack() }
        // Toolbar navigation and the back action both call the same onBack, so either way of
        // leaving behaves the same.
        configureBackAction { viewModel.onBack() }
    }

    override suspend fun onBindStates() {
        // A field's text is set only when it differs from the state, so typing keeps its cursor.
        bindStates(viewModel) { state ->
            state.presetName?.also { toolbar.title = getString(it) }
            form.visibility = if (state.formVisible) View.VISIBLE else View.GONE
            // The enum's ordinal is displayed as the number, so the first constant shows "0" and
            // the second shows "1".
            numberOfTrailers.text = state.numberOfTrailers.ordinal.toString()
            // Primary and secondary share one error, so a height error shows under both height
            // fields.
            truckHeightPrimary.show(state.height.primary, state.heightError)
            truckHeightSecondary.show(state.height.secondary, state.heightError)
            truckLengthPrimary.show(state.length.primary, state.lengthError)
            truckLengthSecondary.show(state.length.secondary, state.lengthError)
            truckWidthPrimary.show(state.width.primary, state.widthError)
            truckWidthSecondary.show(state.width.secondary, state.widthError)
            grossWeight.show(state.grossWeight, state.grossWeightError)
            weightPerAxle.show(state.weightPerAxle, state.weightPerAxleError)
            // A null label id skips setText, leaving whatever unit text the view already had.
            listOf(truckHeightPrimaryUnit, truckLengthPrimaryUnit, truckWidthPrimaryUnit).forEach { it.showId(state.dimensionPrimaryUnitLabel) }
            listOf(truckHeightSecondaryUnit, truckLengthSecondaryUnit, truckWidthSecondaryUnit).forEach { it.showId(state.dimensionSecondaryUnitLabel) }
            listOf(grossWeightUnit, weightPerAxleUnit).forEach { it.showId(state.weightUnitLabel) }
        }
    }

    private fun TextInputLayout.show(text: String, error: Text?) {
        editText?.setTextString(text)
        // A null error clears any previous message, and a non-null Text is resolved against this
        // view's context.
        this.error = error?.let(context::textOf)
    }

    /**
     * A non-null id is passed to setText as a string resource id.
     */
    private fun TextView.showId(id: Int?) = id?.let(::setText)

    override suspend fun onBindViews() {
        // coroutineScope returns only after every child has finished, and the text listeners never
        // finish on their own, so this suspends until it is cancelled.
        coroutineScope {
            textChange(truckHeightPrimary, viewModel::onHeightPrimaryChanged)
            textChange(truckHeightSecondary, viewModel::onHeightSecondaryChanged)
            textChange(truckLengthPrimary, viewModel::onLengthPrimaryChanged)
            textChange(truckLengthSecondary, viewModel::onLengthSecondaryChanged)
            textChange(truckWidthPrimary, viewModel::onWidthPrimaryChanged)
            textChange(truckWidthSecondary, viewModel::onWidthSecondaryChanged)
            textChange(grossWeight, viewModel::onGrossWeightChanged)
            textChange(weightPerAxle, viewModel::onWeightPerAxleChanged)
            // Each clicks call runs in its own launch so that waiting on one button does not hold
            // up the other or the text listeners.
            launch {
                numberOfTrailers.clicks {
                    viewModel.storeNumberOfTrailer()
                }
            }
            launch {
                save.clicks {
                    viewModel.onSave()
                }
            }
        }
    }

    // Forwards every text change of the input field to the given action until the scope is cancelled.
    private fun CoroutineScope.textChange(
        textInputLayout: TextInputLayout,
        action: (String) -> Unit,
    ): Job {
        return launch {
            // A layout without an EditText ends this job at once, and no changes from it are
            // forwarded.
            val editText = textInputLayout.editText ?: return@launch
            // A null Editable is sent as an empty string.
            val watcher = editText.doAfterTextChanged { action(it?.toString().orEmpty()) }
            try {
                // Suspends until cancelled, which keeps the watcher registered for the whole life
                // of the scope.
                awaitCancellation()
            } finally {
                // Removing the watcher on cancellation stops edits to this view from reaching the
                // view model after binding ends.
                editText.removeTextChangedListener(watcher)
            }
        }
    }

}
