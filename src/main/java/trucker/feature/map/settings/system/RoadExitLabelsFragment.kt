package trucker.feature.map.settings.system

import android.widget.RadioGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope

import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.map.settings.presentation.RoadExitLabelsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class RoadExitLabelsFragment : BaseFragment(R.layout.road_exit_labels_fragment) {

  private val viewModel by viewModel<RoadExitLabelsViewModel>()
  private val toolbar by bindView<Toolbar>(R.id.toolbar)
  private val roadExitLabelsGroup by bindView<RadioGroup>(R.id.road_exit_labels_group)

  /**
   * With no else branch, every exit label value in the state must map to one radio button here.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { (exitLabels) ->
    val checkedId = when (exitLabels) {
      RoadExitLabelsNone -> R.id.none_button
      RoadExitLabelsNumbers -> R.id.numbers_button
    }
    roadExitLabelsGroup.check(checkedId)
  }

  override suspend fun onBindViews() {
    // The first two check changes are dropped and only later ones call onChooseRoadExitLabels,
    // which is not told which button is checked.
    roadExitLabelsGroup.checkedChanges()
      .drop(2)
      .onEach { viewModel.onChooseRoadExitLabels() }
      .launchIn(viewLifecycleOwner.lifecycleScope)
  }

  override fun onInitializeViews() {
    toolbar.configureBack()
  }
}
