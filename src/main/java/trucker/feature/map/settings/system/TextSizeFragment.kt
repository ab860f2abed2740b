package trucker.feature.map.settings.system

import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.truckersreport.hammer.R

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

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
   * The card for the current size gets colorOutline and the other gets colorOutlineVariant. For
   * largeText = true, the large card takes colorOutline and the default card takes the variant.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { (largeText) ->
    val defaultSize = requireContext().theme.resolveAttribute(R.attr.colorOutlineVariant)
      .takeIf { largeText }
      ?: requireContext().theme.resolveAttribute(R.attr.colorOutline)
    // The local val shadows the property, so the card is reached through this.
    this.defaultSize.strokeColor = defaultSize
    val largeSize = requireContext().theme.resolveAttribute(R.attr.colorOutline)
      .takeIf { largeText }
      ?: requireContext().theme.resolveAttribute(R.attr.colorOutlineVariant)
    this.largeSize.strokeColor = largeSize
    defaultSizeLabel.setTextColor(labelColor(!largeText))
    largeSizeLabel.setTextColor(labelColor(largeText))
  }

  override suspend fun onBindViews() {
    // This runs in viewModelScope, so the change is not cancelled when this view is destroyed,
    // only when the view model is cleared.
    defaultSizeView.setOnClickListener {
      viewModel.viewModelScope.launch { viewModel.onLargeSize(largeText = false) }
    }
    largeSizeView.setOnClickListener {
      viewModel.viewModelScope.launch { viewModel.onLargeSize(largeText = true) }
    }
  }

  override fun onInitializeViews() {
    toolbar.configureBack()
  }
}
