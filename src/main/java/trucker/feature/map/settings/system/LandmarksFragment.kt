package trucker.feature.map.settings.system

import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.maps.model.Landmarks
import trucker.feature.map.settings.presentation.LandmarksViewModel
import trucker.library.mvvm.system.BaseFragment

class LandmarksFragment : BaseFragment(R.layout.landmarks_fragment) {

  private val viewModel by viewModel<LandmarksViewModel>()
  private val toolbar by bindView<Toolbar>(R.id.toolbar)
  private val landmarksGroup by bindView<RadioGroup>(R.id.landmarks_group)

  /**
   * With no else branch, every landmarks value in the state must map to a radio button here.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { (landmarks) ->
    val checkedId = when (landmarks) {
      Landmarks.OFF -> R.id.off
      Landmarks.TEXTURED -> R.id.textured
      Landmarks.TEXTURELESS -> R.id.textureless
    }
    landmarksGroup.check(checkedId)
  }

  override fun onInitializeViews() {
    toolbar.configureBack()
    // Only a tap stores a choice: a state shown late (check fires the group's listener) must not store itself back over a newer tap.
    landmarksGroup.children.forEach { choice -> choice.setOnClickListener { viewModel.changeLandmarks(choice.id.landmarks) } }
  }

  /** The inverse of the mapping in onBindStates. An unmapped id throws on its tap. */
  private val Int.landmarks
    get() = when (this) {
      R.id.off -> Landmarks.OFF
      R.id.textured -> Landmarks.TEXTURED
      R.id.textureless -> Landmarks.TEXTURELESS
      else -> throw IllegalStateException("Unknown landmarks $this")
    }
}
