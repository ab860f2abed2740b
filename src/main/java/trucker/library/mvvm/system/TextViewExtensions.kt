package trucker.library.mvvm.system

import android.widget.TextView
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.widget.textChanges
import kotlin.time.Duration

/**
 * Emits the text once it has stopped changing for [duration].
 */
@OptIn(FlowPreview::class)
fun TextView.textChangesDebounce(duration: Duration): Flow<String> =
    textChanges()
        .debounce(duration)
        .map { it.toString() }
