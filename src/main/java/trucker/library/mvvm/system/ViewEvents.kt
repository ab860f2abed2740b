package trucker.library.mvvm.system

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/*
 * View events as suspending loops: each runs its action for every event until the calling
 * coroutine is cancelled (the fragment binds them in a scope tied to its view).
 */

/** The quiet time after the last keystroke before a debounced text is taken. */
val TEXT_DEBOUNCE: Duration = 300.milliseconds

suspend fun View.clicks(action: suspend () -> Unit) = callbackFlow {
    setOnClickListener { trySend(Unit) }
    awaitClose { setOnClickListener(null) }
}.collect { action() }

/** The current text first, then every change. */
fun TextView.textChangeFlow(): Flow<CharSequence> = callbackFlow {
    trySend(text)
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            trySend(s)
        }
        override fun afterTextChanged(s: Editable) {}
    }
    addTextChangedListener(watcher)
    awaitClose { removeTextChangedListener(watcher) }
}

suspend fun TextView.textChanges(action: suspend (CharSequence) -> Unit) = textChangeFlow().collect { action(it) }

/** The text once it has not changed for [duration]. */
@OptIn(FlowPreview::class)
suspend fun TextView.textChangesDebounce(duration: Duration = TEXT_DEBOUNCE, action: suspend (String) -> Unit) =
    textChangeFlow().debounce(duration).collect { action(it.toString()) }

/** The query text once it has not changed for [duration]; the current query first. */
@OptIn(FlowPreview::class)
suspend fun SearchView.queryTextChangesDebounce(duration: Duration = TEXT_DEBOUNCE, action: suspend (String) -> Unit) =
    callbackFlow {
        trySend(query.toString())
        setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false
            override fun onQueryTextChange(newText: String?): Boolean = trySend(newText.orEmpty()).let { true }
        })
        awaitClose { setOnQueryTextListener(null) }
    }.debounce(duration).collect { action(it) }

/** The selected position first, then every new selection. */
suspend fun AdapterView<*>.itemSelections(action: suspend (Int) -> Unit) = callbackFlow {
    trySend(selectedItemPosition)
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            trySend(position)
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {
            trySend(AdapterView.INVALID_POSITION)
        }
    }
    awaitClose { onItemSelectedListener = null }
}.collect { action(it) }

/** Each time the user starts dragging the list. */
suspend fun RecyclerView.scrollStarts(action: suspend () -> Unit) = callbackFlow {
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            trySend(newState)
        }
    }
    addOnScrollListener(listener)
    awaitClose { removeOnScrollListener(listener) }
}.filter { it == RecyclerView.SCROLL_STATE_DRAGGING }.collect { action() }
