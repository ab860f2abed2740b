/*
 * Runs a search screen with a query field, progress bar, empty-state view and result list, all
 * driven by GuidanceSearchViewModel. On first creation, onCreate seeds the query from the fragment
 * arguments. onBindStates renders each state snapshot, including showing or hiding a voice input
 * message. onBindViews connects text, click, scroll and back events to the view model in parallel
 * coroutines. Each edit reaches the view model three ways: a debounced query update, a search once
 * typing pauses for SEARCH_DELAY, and every raw text change.
 */
package trucker.feature.guidance.search.system

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.annotation.MainThread
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.library.mvvm.system.clicks
import trucker.library.mvvm.system.textChangeFlow

import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel
import trucker.feature.voice.input.system.VoiceInputMessage
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList
import trucker.library.mvvm.system.requestDelayedFocus
import trucker.library.mvvm.system.scrollStarts
import trucker.library.mvvm.system.textChangesDebounce

class GuidanceSearchFragment : BaseFragment(R.layout.guidance_search_fragment) {
  private val viewModel by viewModel<GuidanceSearchViewModel>()

  private val toolbar by bindView<Toolbar>(R.id.toolbar)

  private val query by bindView<TextInputLayout>(R.id.query)
  private val loading by bindView<ProgressBar>(R.id.loading)
  private val noResults by bindView<View>(R.id.no_results)
  private val resultList by bindView<RecyclerView>(R.id.result_list)

  private var message: VoiceInputMessage? = null

  @MainThread
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The seed runs only when there is no saved state, so a recreated fragment keeps the query the
    // view model already holds; a missing argument gives an empty query.
    if (savedInstanceState == null) {
      viewModel.updateQuery(arguments?.getString("query") ?: "")
    }
  }

  @MainThread
  override fun onInitializeViews() {
    toolbar.configureBack()
    query.requestDelayedFocus()
    resultList.configureAsList(GuidanceSearchListAdapter(viewModel), ItemDivider.NONE)
  }

  override suspend fun onBindStates() {
    viewModel.bindStates {
      query.isEndIconVisible = it.clearAvailable
      loading.isVisible = it.loadingVisible
      noResults.isVisible = it.noResultsVisible
      (resultList.adapter as GuidanceSearchListAdapter).submitList(it.rows)

      if (it.showVoiceInputDialog) {
        val contentView = activity?.findViewById<View?>(android.R.id.content)

        // The message is built only once per fragment, and the driving warning toast appears only
        // with that first build. Later states just re-show it if it was hidden, so repeated
        // emissions do not stack new messages.
        if (message == null && contentView != null) {
          activity?.let { host ->
            Toast.makeText(host, R.string.dont_type_and_drive_msg, Toast.LENGTH_LONG).show()
          }

          message = VoiceInputMessage
            .make(contentView)
            .also { it.show() }
        } else if (message?.isShown == false) {
          message?.show()
        }
      } else {
        message?.dismiss()
      }
    }
  }

  override suspend fun onBindViews() {
    // Back hides the voice message and cancels any pending focus job before navigating, and
    // navigateBack runs in viewModelScope rather than this binding scope.
    configureBackAction {
      viewModel.dismissVoiceMessage()
      viewModel.focusJob?.cancel()

      viewModel.viewModelScope.launch {
        viewModel.navigateBack()
      }
    }

    // coroutineScope suspends until every child collector finishes, so onBindViews stays suspended
    // while these bindings are active.
    coroutineScope {
      launch {
        // The field's text is replaced only when it differs, so echoing the user's own edit back
        // does not fire another text change and loop.
        viewModel.queryFlow.asStateFlow().bindBy { text ->
          query.editText?.let { editText ->
            if (editText.text.toString() != text) editText.setText(text)
          }
        }
      }

      launch {
        query.clicks { query.editText?.requestFocus() }
      }

      launch {
        query.editText?.textChangesDebounce { query ->
          viewModel.updateQuery(query)
        }
      }

      launch {
        // Each debounced value launches its own search in viewModelScope, so the search is not
        // tied to this collector.
        query.editText?.textChangesDebounce(SEARCH_DELAY) { query ->
          viewModel.viewModelScope.launch {
            viewModel.searchQuery(query)
          }
        }
      }

      launch {
        query.editText?.let { editText ->
          editText.textChangeFlow()
            .map { it.toString() }
            .collect { viewModel.onQueryTextChanged(it) }
        }
      }

      launch {
        resultList.scrollStarts {
          viewModel.viewModelScope.launch {
            viewModel.onResultsScrolled()
          }
        }
      }
    }
  }

  @MainThread
  override fun onTerminate(immediate: Boolean) {
    message?.dismiss()
  }

  private companion object {
    val SEARCH_DELAY = 500.toDuration(DurationUnit.MILLISECONDS)
  }
}
