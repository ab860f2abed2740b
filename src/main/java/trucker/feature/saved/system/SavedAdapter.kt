/*
 * Shows the saved-screen entries, one saved_item row each, and maps each Item subtype to an icon,
 * a label and a view model action. onBindViewHolder builds a Config for the item at the position
 * and points the row's click at that action, with the adapter's view model as receiver.
 * DiffUtilCallback decides which rows rebind when a new list is submitted.
 */
package trucker.feature.saved.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import trucker.feature.saved.presentation.SavedViewModel
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.setImageId
import trucker.library.mvvm.system.setTextId

class SavedAdapter(
    val viewModel: SavedViewModel,
) : ListAdapter<SavedViewModel.Item, RecyclerView.ViewHolder>(DiffUtilCallback()) {

    /**
     * viewType is ignored because every item uses the same layout and ViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.saved_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast cannot fail, since onCreateViewHolder returns only this ViewHolder type.
        holder as ViewHolder
        val item = getItem(position)
        // The when has no else, so a new Item subtype will not compile until it gets a Config
        // here.
        val config = when (item) {
            is SavedViewModel.Item.DriversReports -> Config(
                icon = R.drawable.ic_drivers_report,
                label = R.string.drivers_reports,
                action = SavedViewModel::driversReportsClicked,
            )
            is SavedViewModel.Item.Favorites -> Config(
                icon = R.drawable.ic_place,
                label = R.string.menu_favorites,
                action = SavedViewModel::favoritesClicked,
            )
            is SavedViewModel.Item.SavedRoutes -> Config(
                icon = R.drawable.ic_file_download,
                label = R.string.menu_saved_routes_button,
                action = SavedViewModel::savedRoutesClicked,
            )
        }
        holder.icon.setImageId(config.icon)
        holder.label.setTextId(config.label)
        // The listener is replaced on each bind, so a recycled row calls its current item's
        // action; for example, a Favorites row reused for SavedRoutes calls savedRoutesClicked.
        holder.itemView.setOnClickListener { config.action(viewModel) }
    }

    /**
     * action is an extension lambda on SavedViewModel, so a member reference such as
     * SavedViewModel::favoritesClicked fits it and runs with the adapter's view model as receiver.
     */
    data class Config(
        @DrawableRes val icon: Int,
        @StringRes val label: Int,
        val action: SavedViewModel.() -> Unit,
    )

    class ViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {

        val icon: ImageView by bindView(R.id.icon)

        val label: TextView by bindView(R.id.label)

    }

}
