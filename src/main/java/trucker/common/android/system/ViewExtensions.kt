package trucker.common.android.system

import android.content.res.Resources
import android.util.TypedValue
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.annotation.AttrRes
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Emits the current checked state first, then every change, until collection stops. */
fun CompoundButton.checkedChanges(): Flow<Boolean> = callbackFlow {
    trySend(isChecked)
    setOnCheckedChangeListener { _, checked -> trySend(checked) }
    awaitClose { setOnCheckedChangeListener(null) }
}

/** Emits the checked radio id first (-1 for none), then every change. */
fun RadioGroup.checkedChanges(): Flow<Int> = callbackFlow {
    trySend(checkedRadioButtonId)
    setOnCheckedChangeListener { _, id -> trySend(id) }
    awaitClose { setOnCheckedChangeListener(null) }
}

/** Emits the checked chip ids first, then every change of the selection. */
fun ChipGroup.checkedChanges(): Flow<List<Int>> = callbackFlow {
    trySend(checkedChipIds)
    setOnCheckedStateChangeListener { _, ids -> trySend(ids.toList()) }
    awaitClose { setOnCheckedStateChangeListener(null) }
}

/** The value (for a colour attribute, the colour) that this theme gives [attr]. */
fun Resources.Theme.resolveAttribute(@AttrRes attr: Int): Int {
    val value = TypedValue()
    resolveAttribute(attr, value, true)
    return if (value.resourceId != 0 && value.type !in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
        resources.getColor(value.resourceId, this)
    } else value.data
}
