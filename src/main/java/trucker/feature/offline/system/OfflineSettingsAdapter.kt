/*
 * Shows the offline settings as one RecyclerView list whose rows come from the view model's state.
 * Each row type gets its own view type, layout and holder. On bind, the adapter copies row data
 * into the views and attaches listeners that send taps and switch changes back to the view model.
 * DiffUtil compares old and new row lists so that only changed rows are redrawn.
 */
package trucker.feature.offline.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import trucker.library.mvvm.system.setImageId
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import trucker.common.android.system.Switch
import trucker.feature.offline.presentation.OfflineSettingsViewModel

internal class OfflineSettingsAdapter(
    val viewModel: OfflineSettingsViewModel
) : ListAdapter<OfflineSettingsViewModel.State.Row, RecyclerView.ViewHolder>(OfflineRowDiff) {
    companion object {
        private const val TYPE_COUNTRY = 1
        private const val TYPE_RELOAD = 2
        private const val TYPE_ROUTE_MODE = 3
        private const val TYPE_AUTO_UPDATE = 4
        private const val TYPE_EMPTY = 5
    }

    /**
     * The `when` covers every Row subtype with no else branch. A new Row subtype must be given a
     * view type here, in onCreateViewHolder and in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is OfflineSettingsViewModel.State.Row.CountryItem -> TYPE_COUNTRY
            is OfflineSettingsViewModel.State.Row.Reload -> TYPE_RELOAD
            is OfflineSettingsViewModel.State.Row.RouteMode -> TYPE_ROUTE_MODE
            is OfflineSettingsViewModel.State.Row.AutoUpdateMode -> TYPE_AUTO_UPDATE
            is OfflineSettingsViewModel.State.Row.ShowProgress -> TYPE_EMPTY
        }
    }

    /**
     * The holder class picked here is the one that onBindViewHolder later casts to. That cast
     * holds only while this mapping and getItemViewType stay in step.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_COUNTRY -> CountryHolder(
                inflater.inflate(
                    R.layout.map_package_country,
                    parent,
                    false
                )!!
            )
            TYPE_RELOAD -> ReloadHolder(
                inflater.inflate(
                    R.layout.map_package_reload,
                    parent,
                    false
                )!!
            )
            TYPE_ROUTE_MODE -> CachingHolder(
                inflater.inflate(
                    R.layout.map_package_cache,
                    parent,
                    false
                )!!
            )
            TYPE_AUTO_UPDATE -> AutoUpdateHolder(
                inflater.inflate(
                    R.layout.map_update_available,
                    parent,
                    false
                )!!
            )
            // Progress rows use a plain holder with no bound views, since binding does nothing for
            // them.
            TYPE_EMPTY -> object : RecyclerView.ViewHolder(
                inflater.inflate(
                    R.layout.map_show_progress,
                    parent,
                    false
                )!!
            ) {}
            else -> error("unimplemented viewType in OfflineSettingsAdapter")
        }
    }

    /**
     * This overload forwards with an empty payload list, so all binding happens in the
     * three-argument overload and every bind redraws the whole row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    /**
     * Payloads are ignored. Listeners are set again on each bind, so a recycled holder always
     * calls back with the row at its current position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val row = getItem(position)

        if (row is OfflineSettingsViewModel.State.Row.CountryItem) {
            val countryHolder = holder as CountryHolder

            countryHolder.flag.setImageId(row.flag)
            countryHolder.title.text = row.title
            countryHolder.description.text = row.description
            // hide the divider when the next row is not a country
            countryHolder.divider.isGone = position + 1 < itemCount && getItemViewType(position + 1) != TYPE_COUNTRY
            countryHolder.itemView.setOnClickListener {
                viewModel.onCountrySelected(row)
            }
        } else if (row is OfflineSettingsViewModel.State.Row.Reload) {
            val reloadHolder = holder as ReloadHolder

            reloadHolder.button.setOnClickListener {
                viewModel.onReloadSelected()
            }
        } else if (row is OfflineSettingsViewModel.State.Row.RouteMode) {
            val cachingHolder = holder as CachingHolder

            // The checked state is applied before the listener for this row is attached, and the
            // listener passes the new value straight to the view model.
            cachingHolder.switch.let { switch ->
                switch.setChecked(row.enabled)
                switch.setOnCheckedChangeListener { _, checkedId ->
                    viewModel.onRouteModeChange(checkedId)
                }
            }
        } else if (row is OfflineSettingsViewModel.State.Row.AutoUpdateMode) {
            val autoUpdateHolder = holder as AutoUpdateHolder
            autoUpdateHolder.switch.let { switch ->
                switch.setChecked(row.enabled)
                switch.setOnCheckedChangeListener { _, checkedId ->
                    viewModel.onAutoUpdateModeChange(checkedId)
                }
            }

        } else if (row is OfflineSettingsViewModel.State.Row.ShowProgress) {


        } else {
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Views are looked up through bindView delegates against the inflated row layout.
     */
    class CountryHolder(holderView: View) : RecyclerView.ViewHolder(holderView) {
        val flag: ImageView by bindView(R.id.country_flag)
        val title: TextView by bindView(R.id.country_title)
        val description: TextView by bindView(R.id.country_description)
        val divider: View by bindView(R.id.country_divider)
    }

    class ReloadHolder(holderView: View) : RecyclerView.ViewHolder(holderView) {
        val button: Button by bindView(R.id.reload)
    }

    class CachingHolder(holderView: View) : RecyclerView.ViewHolder(holderView) {
        val switch: Switch by bindView(R.id.cache)
    }

    class AutoUpdateHolder(holderView: View) : RecyclerView.ViewHolder(holderView) {
        val switch: Switch by bindView(R.id.auto_update)
    }
}

/** Rows are compared by value. */
private object OfflineRowDiff : DiffUtil.ItemCallback<OfflineSettingsViewModel.State.Row>() {
    /**
     * Because items match only when fully equal, any change to a row's fields counts as a
     * different item. DiffUtil then treats it as a removal plus an insertion rather than an
     * in-place rebind.
     */
    override fun areItemsTheSame(oldItem: OfflineSettingsViewModel.State.Row, newItem: OfflineSettingsViewModel.State.Row) = oldItem == newItem

    override fun areContentsTheSame(oldItem: OfflineSettingsViewModel.State.Row, newItem: OfflineSettingsViewModel.State.Row) = oldItem == newItem
}
