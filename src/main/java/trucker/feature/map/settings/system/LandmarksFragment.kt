package trucker.feature.map.settings.system

import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.android.system.checkedChanges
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

  override suspend fun onBindViews() {
    // The first two check changes (the current one and the first state) are dropped; later ones
    // store the chosen value.
    landmarksGroup.checkedChanges()
      .drop(2)
      .onEach { viewModel.changeLandmarks(it.landmarks) }
      .launchIn(viewLifecycleOwner.lifecycleScope)
  }

  override fun onInitializeViews() {
    toolbar.configureBack()
  }

  /** The inverse of the mapping in onBindStates. An unmapped id throws in the collector. */
  private val Int.landmarks
    get() = when (this) {
      R.id.off -> Landmarks.OFF
      R.id.textured -> Landmarks.TEXTURED
      R.id.textureless -> Landmarks.TEXTURELESS
      else -> throw IllegalStateException("Unknown landmarks $this")
    }
}
