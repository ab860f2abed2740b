package trucker.feature.truckspec.presentation

import androidx.lifecycle.viewModelScope

import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.model.TruckSpec
import trucker.common.unit.model.UnitSystem
import trucker.common.unit.presentation.DimensionState
import trucker.common.unit.presentation.DimensionStateFormat
import trucker.common.unit.presentation.WeightFormat
import trucker.feature.truckspec.data.TruckEditPresetRepositoryImpl
import trucker.feature.truckspec.domain.TruckEditPresetUseCase
import trucker.feature.truckspec.domain.TruckPresetUseCase
import trucker.feature.truckspec.domain.TruckSpecUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

/**
 * ViewModel for the truck preset edit screen.
 *
 * It fills the form from the edited preset, validates the entered values, stores
 * the edited specification and handles leaving the screen with or without saving.
 */
internal class TruckEditPresetViewModel(
    val dimensionStateFormat: DimensionStateFormat,
    private val goBack: TruckSpecUseCase.GoBack,
    private val loadEditPreset: TruckEditPresetUseCase.Load,
    private val loadTruckPreset: TruckPresetUseCase.Load,
    val nameFormat: TruckSpecNameFormat,
    private val openSaveChangesDialog: TruckSpecUseCase.OpenSaveChangesDialog,
    private val storeNumberOfTrailer: TruckEditPresetUseCase.StoreGoToNumber,
    private val storeTruckSpec: TruckPresetUseCase.UpdatePreset,
    private val storeEdited: TruckEditPresetUseCase.Store,
    val weightFormat: WeightFormat,
    editPresetObserve: TruckEditPresetUseCase.Observe,
    unitSystemObserve: UnitSystemUseCase.Observe,
) : ReducingViewModel<TruckEditPresetViewModel.State>(
    initialState = TruckEditPresetViewModel.State(
        presetName = null,
        formVisible = false,
        height = DimensionState.EMPTY, heightError = null,
        length = DimensionState.EMPTY, lengthError = null,
        width = DimensionState.EMPTY, widthError = null,
        grossWeight = "", grossWeightError = null,
        weightPerAxle = "", weightPerAxleError = null,
        truckType = TruckSpec.TruckType.DRY_VAN,
        category = TruckSpec.VehicleCategory.TRACTOR,
        numberOfTrailers = TruckSpec.NumberOfTrailers.SINGLE,
        dimensionPrimaryUnitLabel = null,
        dimensionSecondaryUnitLabel = null,
        weightUnitLabel = null,
    ),
) {
    /**
     * Nothing is shown until both flows have emitted. A null preset leaves the state untouched, so
     * the form stays hidden.
     */
    init {
        // The unit system is taken once, so the form keeps the units it was opened with.
        combine(
            editPresetObserve(Unit),
            unitSystemObserve(Unit).take(1),
        ) { spec, unitSystem ->
            // Each new edited preset replaces the whole state. This drops any typed text and all
            // validation errors.
            if (spec != null) states.value = toState(spec, unitSystem)
        }
            .launchIn(viewModelScope)
    }

    /** Builds the preset editor state from a stored truck spec in the given unit system. */
    fun toState(spec: TruckSpec, unitSystem: UnitSystem): State {
        val imperial = unitSystem == UnitSystem.IMPERIAL
        return State(
            presetName = nameFormat.format(spec.truckType),
            formVisible = true,
            height = dimensionStateFormat.format(spec.height), heightError = null,
            length = dimensionStateFormat.format(spec.length), lengthError = null,
            width = dimensionStateFormat.format(spec.width), widthError = null,
            // Commas are stripped from formatted weights, so "80,000" becomes "80000", while
            // dimension strings stay as formatted.
            grossWeight = weightFormat.format(spec.grossWeight).replace(",", ""), grossWeightError = null,
            weightPerAxle = weightFormat.format(spec.weightPerAxle).replace(",", ""), weightPerAxleError = null,
            truckType = spec.truckType,
            category = spec.category,
            numberOfTrailers = spec.numberOfTrailers,
            dimensionPrimaryUnitLabel = if (imperial) R.string.unit_distance_foot else R.string.unit_distance_meter,
            dimensionSecondaryUnitLabel = if (imperial) R.string.unit_distance_inch else R.string.unit_distance_centimeter,
            weightUnitLabel = if (imperial) R.string.unit_weight_pound else R.string.unit_weight_kilogram,
        )
    }

    // Typed values go into the state only; the edited model takes them when they are checked.
    fun onHeightPrimaryChanged(text: String) = states.update { it.copy(height = it.height.copy(primary = text)) }
    fun onHeightSecondaryChanged(text: String) = states.update { it.copy(height = it.height.copy(secondary = text)) }
    fun onLengthPrimaryChanged(text: String) = states.update { it.copy(length = it.length.copy(primary = text)) }
    fun onLengthSecondaryChanged(text: String) = states.update { it.copy(length = it.length.copy(secondary = text)) }
    fun onWidthPrimaryChanged(text: String) = states.update { it.copy(width = it.width.copy(primary = text)) }
    fun onWidthSecondaryChanged(text: String) = states.update { it.copy(width = it.width.copy(secondary = text)) }
    fun onGrossWeightChanged(text: String) = states.update { it.copy(grossWeight = text) }
    fun onWeightPerAxleChanged(text: String) = states.update { it.copy(weightPerAxle = text) }

    /**
     * Keeps the typed values in the edited model, so they are still there when the trailer count
     * dialog changes it, then opens that dialog.
     */
    fun storeNumberOfTrailer() {
        checkValuesAndUpdateEditedModel()
        this.storeNumberOfTrailer.invoke(Unit)
    }

    fun onSave() = saveAndGoBack()

    /**
     * UI state of the preset edit screen.
     *
     * @property presetName truck type name resource.
     * @property formVisible flag indicating the form is shown.
     * @property height truck height input state.
     * @property heightError optional height validation error.
     * @property length truck length input state.
     * @property lengthError optional length validation error.
     * @property width truck width input state.
     * @property widthError optional width validation error.
     * @property grossWeight gross weight input text.
     * @property grossWeightError optional gross weight validation error.
     * @property weightPerAxle weight per axle input text.
     * @property weightPerAxleError optional weight per axle validation error.
     * @property truckType truck type of the edited preset.
     * @property category truck category selected by the user.
     * @property numberOfTrailers trailer count selected by the user.
     * @property dimensionPrimaryUnitLabel dimension primary unit label resource.
     * @property dimensionSecondaryUnitLabel dimension secondary unit label resource.
     * @property weightUnitLabel weight unit label resource.
     */
    data class State(
        val presetName: Int?,
        val formVisible: Boolean,
        val height: DimensionState,
        val heightError: Text?,
        val length: DimensionState,
        val lengthError: Text?,
        val width: DimensionState,
        val widthError: Text?,
        val grossWeight: String,
        val grossWeightError: Text?,
        val weightPerAxle: String,
        val weightPerAxleError: Text?,
        val truckType: TruckSpec.TruckType,
        val category: TruckSpec.VehicleCategory,
        val numberOfTrailers: TruckSpec.NumberOfTrailers,
        val dimensionPrimaryUnitLabel: Int?,
        val dimensionSecondaryUnitLabel: Int?,
        val weightUnitLabel: Int?,
    ) : ViewModelState

    /**
     * A null value means the field failed to parse and gets the invalid-value error. A parsed
     * value clears that field's error.
     */
    private fun <T> errorMessage(value: T?) = if (value == null) {
        Text.Resource(R.string.truck_specification_error_invalid, emptyList())
    } else null

    /**
     * Parses all five fields from the latest state. It returns false and marks every field that
     * failed to parse. For example, if only the width fails, widthError is set and the other four
     * errors become null. On success it writes the parsed spec into the edited-preset repository
     * and returns true.
     */
    fun checkValuesAndUpdateEditedModel(): Boolean {
        val state = last()
        val realHeight = dimensionStateFormat.parse(state.height)
        val realLength = dimensionStateFormat.parse(state.length)
        val realWidth = dimensionStateFormat.parse(state.width)
        val realGrossWeight = weightFormat.parse(state.grossWeight)
        val realWeightPerAxle = weightFormat.parse(state.weightPerAxle)
        // All five values must parse. If any one fails, nothing is written to the edited model.
        if (realHeight == null || realLength == null || realWidth == null ||
            realGrossWeight == null ||
            realWeightPerAxle == null
        ) {
            states.update {
                it.copy(
                    heightError = errorMessage(realHeight),
                    lengthError = errorMessage(realLength),
                    widthError = errorMessage(realWidth),
                    grossWeightError = errorMessage(realGrossWeight),
                    weightPerAxleError = errorMessage(realWeightPerAxle),
                )
            }
            return false
        } else {
            (storeEdited.repository as TruckEditPresetRepositoryImpl).values.value =
                TruckSpec(
                    truckType = state.truckType,
                    height = realHeight,
                    length = realLength,
                    width = realWidth,
                    grossWeight = realGrossWeight,
                    weightPerAxle = realWeightPerAxle,
                    numberOfTrailers = state.numberOfTrailers,
                    category = state.category,
                )
            // From here on, loadEditPreset can see the values just entered, which
            // isEditedTruckPreset relies on.
            return true
        }
    }

    /**
     * Compares the stored preset for the current truck type with the edited model using equals.
     * Call checkValuesAndUpdateEditedModel first so the edited model holds the form's values.
     */
    suspend fun isTruckPresetEdited(): Boolean {
        // The truck type comes from the loaded preset and is never changed on this screen, so this
        // always looks up the same preset.
        val selectedPreset = loadTruckPreset(last().truckType)
        val editedPreset = loadEditPreset(Unit)
        return selectedPreset != editedPreset
    }

    /**
     * If any field is invalid, the screen closes without a dialog and without writing the edited
     * model.
     */
    fun onBack() {
        viewModelScope.launch {
            if (!checkValuesAndUpdateEditedModel()) {
                goBack()
                return@launch
            }

            // The save dialog opens only when the entered values differ from the stored preset.
            if (isTruckPresetEdited()) {
                openSaveChangesDialog()
            } else goBack()
        }
    }

    /**
     * The validation result is not checked, so the screen always goes back.
     */
    fun saveAndGoBack() {
        viewModelScope.launch {
            // If validation fails, the edited model keeps the values it held before this call.
            checkValuesAndUpdateEditedModel()
            val loadedPreset = loadEditPreset(Unit)
            // A null edited preset skips storing but still goes back.
            loadedPreset?.let {
                storeTruckSpec(it)
            }

            goBack()
        }
    }
}
