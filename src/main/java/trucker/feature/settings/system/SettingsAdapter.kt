/*
 * Shows the settings menu as a list. Each row's icon, label, unread badge and tap action are
 * chosen from the kind of SettingsViewModel item it shows. Items arrive through
 * ListAdapter.submitList and are diffed by SettingsItemDiffCallback. onBindViewHolder turns each
 * item into a Config, then applies it to a ViewHolder's three views. Taps call the matching
 * SettingsViewModel method on the view model passed to the constructor.
 */
package trucker.feature.settings.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import trucker.library.mvvm.system.setImageId

import com.truckersreport.hammer.R

import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.setTextId

import trucker.feature.settings.presentation.SettingsViewModel

/**
 * The view model is held only so that row taps can call into it; the rows' content comes from the
 * submitted items.
 */
class SettingsAdapter(private val viewModel: SettingsViewModel): ListAdapter<SettingsViewModel.State.Item, SettingsAdapter.ViewHolder>(SettingsItemDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.settings_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        // Because this when is used as a value and has no else branch, it must cover every Item
        // kind, so adding an Item kind won't compile until it gets a branch here.
        val config = when (item) {
            SettingsViewModel.State.Item.TruckSpec -> Config(
                icon = R.drawable.ic_shipping,
                label = R.string.settings_truck,
                action = SettingsViewModel::openTruckSpec
            )
            is SettingsViewModel.State.Item.OfflineSettings -> Config(
                icon = R.drawable.ic_offline_maps,
                label = R.string.settings_offline_maps,
                unreadVisible = item.downloadLater,
                action = SettingsViewModel::openOfflineSettings
            )
            is SettingsViewModel.State.Item.Chats -> Config(
                icon = R.drawable.ic_message,
                label = R.string.menu_messages_button,
                unreadVisible = item.unread > 0L,
                unread = item.unread,
                action = SettingsViewModel::openChats
            )
            is SettingsViewModel.State.Item.JobList -> Config(
                icon = R.drawable.ic_job_list,
                label = R.string.job_list_title,
                unreadVisible = item.unread > 0L,
                unread = item.unread,
                action = SettingsViewModel::openJobs
            )
            SettingsViewModel.State.Item.RouteSettings -> Config(
                icon = R.drawable.ic_directions,
                label = R.string.settings_routing,
                action = SettingsViewModel::openRouteOptions
            )
            SettingsViewModel.State.Item.DisplaySettings -> Config(
                icon = R.drawable.ic_brightness_medium,
                label = R.string.settings_display,
                action = SettingsViewModel::openDisplaySettings
            )
            SettingsViewModel.State.Item.AudioSettings -> Config(
                icon = R.drawable.ic_audiotrack,
                label = R.string.settings_sound,
                action = SettingsViewModel::openAudioSettings
            )
            SettingsViewModel.State.Item.UnitSettings -> Config(
                icon = R.drawable.ic_time,
                label = R.string.settings_locale,
                action = SettingsViewModel::openUnitSettings
            )
            SettingsViewModel.State.Item.Share -> Config(
                icon = R.drawable.ic_share,
                label = R.string.menu_share_button,
                action = SettingsViewModel::share
            )
            SettingsViewModel.State.Item.Feedback -> Config(
                icon = R.drawable.ic_help,
                label = R.string.menu_send_feedback_button,
                action = SettingsViewModel::openHelp
            )
            SettingsViewModel.State.Item.About -> Config(
                icon = R.drawable.ic_info,
                label = R.string.settings_about,
                action = SettingsViewModel::openAbout
            )
            SettingsViewModel.State.Item.Subscriptions -> Config(
                icon = R.drawable.ic_usd,
                label = R.string.settings_subscription,
                action = SettingsViewModel::openSubscriptions
            )
            SettingsViewModel.State.Item.ManageSubscriptions -> Config(
                icon = R.drawable.ic_settings,
                label = R.string.settings_manage_subscription,
                action = SettingsViewModel::openManageSubscriptions
            )
            SettingsViewModel.State.Item.MapViewSettings -> Config(
                icon = R.drawable.ic_layers,
                label = R.string.settings_map_view,
                action = SettingsViewModel::openMapViewSettings
            )
        }

        holder.apply {
            val context = itemView.context

            icon.setImageId(config.icon)
            label.setTextId(config.label)

            // Visibility is set on every bind because holders are reused, and a row would
            // otherwise keep the previous row's badge state.
            unread.visibility = if (!config.unreadVisible) View.GONE else View.VISIBLE
            // Counts above 9 collapse to the more_badge string. For example, 12 shows that string,
            // 5 shows "5", and 0 or a negative count gives empty text.
            unread.text = config.unread.let { unread ->
                when {
                    unread > 9L -> context.getString(R.string.more_badge)
                    unread > 0L -> unread.toString()
                    else        -> ""
                }
            }

            // A new listener replaces the recycled holder's old one on each bind. The stored
            // action is an unbound method reference, so it is invoked with the adapter's view
            // model as its receiver.
            itemView.setOnClickListener { config.action.invoke(viewModel) }
        }
    }

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val icon: ImageView   by bindView(R.id.icon)
        val label: TextView   by bindView(R.id.label)
        val unread: TextView  by bindView(R.id.unread)
    }

    /**
     * Describes how one row is drawn and what it does on tap. The badge fields default to a hidden
     * badge with a count of zero.
     */
    data class Config(
        @DrawableRes val icon: Int,
        @StringRes val label: Int,
        val unreadVisible: Boolean = false,
        val unread: Long = 0L,
        val action: (SettingsViewModel) -> Unit
    )
}

// Settings items are compared by value.
private class SettingsItemDiffCallback: DiffUtil.ItemCallback<SettingsViewModel.State.Item>() {
    /**
     * Identity uses full equality too, so an item whose fields change, such as a new unread count,
     * counts as a different item rather than an updated one.
     */
    override fun areItemsTheSame(oldItem: SettingsViewModel.State.Item, newItem: SettingsViewModel.State.Item) =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: SettingsViewModel.State.Item, newItem: SettingsViewModel.State.Item) =
        oldItem == newItem
}
