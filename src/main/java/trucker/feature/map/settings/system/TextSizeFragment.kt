package trucker.feature.map.settings.system

import android.view.View

import androidx.appcompat.widget.Toolbar

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.truckersreport.hammer.R


import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.android.system.resolveAttribute
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.map.settings.presentation.TextSizeViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindFragment
import trucker.library.mvvm.system.bindView

class TextSizeFragment : BaseFragment(R.layout.text_size_fragment) {

  private val viewModel by viewModel<TextSizeViewModel>()
  private val toolbar by bindView<Toolbar>(R.id.toolbar)
  private val defaultSize by bindView<MaterialCardView>(R.id.default_size)
  private val defaultSizeLabel by bindView<MaterialTextView>(R.id.default_size_label)
  private val defaultSizeView by bindView<View>(R.id.default_size_view)
  private val defaultSizeMap by bindFragment<TruckersMapFragment>(R.id.default_size_map)
  private val largeSize by bindView<MaterialCardView>(R.id.large_size)
  private val largeSizeLabel by bindView<MaterialTextView>(R.id.large_size_label)
  private val largeSizeView by bindView<View>(R.id.large_size_view)
  private val largeSizeMap by bindFragment<TruckersMapFragment>(R.id.large_size_map)

  /**
   * True gives the theme's colorSecondary and false gives textColorSecondary, so the label of the
   * card matching the current size is highlighted.
   */
  private fun labelColor(largeText: Boolean): Int {
    return if (largeText) {
      requireContext().theme.resolveAttribute(R.attr.colorSecondary)
    } else {
      requireContext().theme.resolveAttribute(android.R.attr.textColorSecondary)
    }
  }

  /**
   * Both preview maps are centred on the same outlook, each with its own scheme. The card and label
   * of the current size are highlighted with the colours the map scheme cards use.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { state ->
    defaultSizeMap.setCenter(state.mapOutlook)
    largeSizeMap.setCenter(state.mapOutlook)
    defaultSize.setCardBackgroundColor(cardColor(state.defaultSize))
    defaultSizeLabel.setTextColor(labelColor(state.defaultSize))
    defaultSizeMap.setScheme(state.defaultMapScheme)
    largeSize.setCardBackgroundColor(cardColor(state.largeSize))
    largeSizeLabel.setTextColor(labelColor(state.largeSize))
    largeSizeMap.setScheme(state.largeMapScheme)
  }

  private fun cardColor(selected: Boolean) = if (selected) {
    requireContext().theme.resolveAttribute(R.attr.colorSecondary)
  } else {
    requireContext().getColor(R.color.colorCard)
  }

  override suspend fun onBindViews() {
    // The store runs in viewModelScope, so the change is not cancelled when this view is
    // destroyed, only when the view model is cleared.
    defaultSizeView.setOnClickListener { viewModel.onDefaultSize() }
    largeSizeView.setOnClickListener { viewModel.onLargeSize() }
  }

  override fun onInitializeViews() {
    toolbar.configureBack()
  }
}
