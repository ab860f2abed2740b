package trucker.feature.map.settings.system

import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.maps.model.RoadExitLabels
import trucker.feature.map.settings.presentation.RoadExitLabelsViewModel
import trucker.library.mvvm.system.BaseFragment

class RoadExitLabelsFragment : BaseFragment(R.layout.road_exit_labels_fragment) {

  private val viewModel by viewModel<RoadExitLabelsViewModel>()
  private val toolbar by bindView<Toolbar>(R.id.toolbar)
  private val roadExitLabelsGroup by bindView<RadioGroup>(R.id.road_exit_labels_group)

  /**
   * With no else branch, every exit label value in the state must map to a radio button here.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { (roadExitLabels) ->
    val checkedId = when (roadExitLabels) {
      RoadExitLabels.OFF -> R.id.off
      RoadExitLabels.NUMBERS_ONLY -> R.id.numbers_only
      RoadExitLabels.ON -> R.id.on
    }
    roadExitLabelsGroup.check(checkedId)
  }

  override fun onInitializeViews() {
    toolbar.configureBack()
    // Only a tap stores a choice: a state shown late (check fires the group's listener) must not store itself back over a newer tap.
    roadExitLabelsGroup.children.forEach { choice -> choice.setOnClickListener { viewModel.changeRoadExitLabels(choice.id.roadExitLabels) } }
  }

  /** The inverse of the mapping in onBindStates. An unmapped id throws on its tap. */
  private val Int.roadExitLabels
    get() = when (this) {
      R.id.off -> RoadExitLabels.OFF
      R.id.numbers_only -> RoadExitLabels.NUMBERS_ONLY
      R.id.on -> RoadExitLabels.ON
      else -> throw IllegalStateException("Unknown exit label $this")
    }
}
