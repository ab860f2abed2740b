/*
 * Runs the chat screen: a bottom-anchored message list, typed text and send taps forwarded to
 * ChatViewModel as actions, state rows pushed into the adapter, and a scroll to the newest row on
 * each ScrollToLast event. Views are set up in onInitializeViews, then input, state and event
 * bindings run as suspending collectors.
 */
package trucker.feature.chat.system

import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.clicks
import trucker.library.mvvm.system.textChangesDebounce
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.chat.presentation.ChatViewModel
import trucker.feature.chat.presentation.ChatAction
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList

internal class ChatFragment : BaseFragment(R.layout.chat_fragment) {

    private val viewModel by viewModel<ChatViewModel>()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val chat by bindView<RecyclerView>(R.id.chat)
    private val messageText by bindView<EditText>(R.id.text)
    private val send by bindView<ImageButton>(R.id.send)

    override fun onInitializeViews() {
        configureBack(toolbar)
        chat.configureAsList(ChatAdapter(viewModel), divider = ItemDivider.NONE)
        (chat.layoutManager as? LinearLayoutManager)?.apply {
            // Lays out rows from the bottom, so a short chat sits next to the input field.
            stackFromEnd = true
        }
    }

    override suspend fun onBindViews() {
        configureBackAction {
            // Launched in viewModelScope, so processing Back is not tied to the fragment's binding
            // coroutines.
            viewModel.viewModelScope.launch {
                viewModel.process(ChatAction.Back)
            }
        }
        // coroutineScope keeps onBindViews suspended until both input collectors finish.
        coroutineScope {
            launch {
                send.clicks {
                    // Edit carries the current text just before Send, so a tap inside the debounce
                    // window still sends what is typed.
                    viewModel.process(ChatAction.Edit(text = messageText.text.toString()))
                    viewModel.process(ChatAction.Send)
                    messageText.text.clear()
                }
            }
            launch {
                messageText.textChangesDebounce {
                    viewModel.process(ChatAction.Edit(text = it))
                }
            }
        }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            (chat.adapter as ChatAdapter).submitList(state.rows)
        }
    }

    override suspend fun onBindEvents() {
        bindBy(viewModel.events.asSharedFlow()) { next ->
            when (next) {
                is ChatViewModel.Event.ScrollToLast -> {
                    // Posted so the scroll runs after current view work. It targets the last
                    // adapter item, for example position 4 of 5, uses addedCount only when there
                    // is no adapter, and skips a count of zero.
                    chat.post {
                        (chat.adapter?.itemCount ?: next.addedCount).takeIf { it > 0 }?.let { chat.smoothScrollToPosition(it - 1) }
                    }
                }
            }
        }
    }
}
