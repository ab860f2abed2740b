/*
 * Shows fuel brands as a list of checkboxes and reports each toggle back to HudBrandsViewModel.
 * Rows arrive through submitList, and DiffUtil matches them by id and compares them by equality so
 * only changed rows are rebound. onBindViewHolder copies a row's name and checked flag onto a
 * recycled CheckBox, then wires that box to the view model.
 */
package trucker.feature.hud.settings.system

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.truckersreport.hammer.R

import trucker.common.design.system.dpToIntPx

import trucker.feature.hud.settings.presentation.HudBrandsViewModel
import trucker.feature.hud.settings.presentation.HudBrandsViewModel.State.Row

class FuelBrandsAdapter(private val viewModel: HudBrandsViewModel) : ListAdapter<Row, FuelBrandsAdapter.FuelBrandsViewHolder>(
    ITEM_COMPARATOR) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FuelBrandsViewHolder {
        // Each row is a single CheckBox built in code with an 8 dp top and bottom margin, so the
        // holder needs no layout inflation.
        val view = CheckBox(parent.context)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = view.resources.dpToIntPx(8)
        params.bottomMargin = view.resources.dpToIntPx(8)
        view.layoutParams = params
        view.setTextColor(view.context.getColor(R.color.textColorPrimary))
        view.typeface = ResourcesCompat.getFont(view.context, R.font.barlow_semi_condensed_medium)
        view.textSize = 20f
        view.letterSpacing = 0.01f
        return FuelBrandsViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: FuelBrandsViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.name) {
            // The row carries a string resource id, which is resolved here against the item view's
            // resources.
            text = holder.itemView.context.resources.getString(item.name)
            setOnCheckedChangeListener(null)
            isChecked = item.checked
            // The listener is replaced on every bind, so a recycled checkbox reports the id of the
            // row now bound to it.
            setOnCheckedChangeListener { _, isChecked ->
                viewModel.onBrandChanged(item.id, isChecked)
            }
        }
    }
    
    companion object {
        private val ITEM_COMPARATOR = object : DiffUtil.ItemCallback<Row>() {
            override fun areItemsTheSame(oldItem: Row, newItem: Row): Boolean =
                oldItem.id == newItem.id
            
            override fun areContentsTheSame(oldItem: Row, newItem: Row): Boolean =
                oldItem == newItem
        }
    }
    
    class FuelBrandsViewHolder(val name: CheckBox) : RecyclerView.ViewHolder(name)
}
