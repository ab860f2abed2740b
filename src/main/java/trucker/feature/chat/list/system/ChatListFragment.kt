/*
 * Shows chats in a list under a toolbar with back navigation, feeding rows from the view model's
 * state into the list adapter, which also receives the view model.
 */
package trucker.feature.chat.list.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.truckersreport.hammer.R

import trucker.library.mvvm.system.configureAsList
import trucker.library.mvvm.system.bindView

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.chat.list.presentation.ChatListViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider

internal class ChatListFragment : BaseFragment(R.layout.chats_fragment) {
    private val viewModel: ChatListViewModel by viewModel()
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val chatList: RecyclerView by bindView(R.id.chats)
    /**
     * Any state other than MessageChat gives null, so submitList gets null; the cast throws unless
     * the ChatListAdapter is already attached.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { (chatList.adapter as ChatListAdapter).submitList((it as? ChatListViewModel.State.MessageChat)?.rows) }

    override fun onInitializeViews() {
        configureBack(toolbar)
        // Attaches the adapter that onBindStates later casts back to ChatListAdapter.
        configureAsList(chatList, ChatListAdapter(viewModel), ItemDivider.NONE)
    }
}
