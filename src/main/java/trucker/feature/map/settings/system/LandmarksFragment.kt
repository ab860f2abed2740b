package trucker.feature.map.settings.system

import android.widget.RadioGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope

import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.map.settings.presentation.LandmarksViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class LandmarksFragment : BaseFragment(R.layout.landmarks_fragment) {

  private val viewModel by viewModel<LandmarksViewModel>()
  private val toolbar by bindView<Toolbar>(R.id.toolbar)
  private val landmarksGroup by bindView<RadioGroup>(R.id.landmarks_group)

  /**
   * With no else branch, every landmarks value in the state must map to a radio button here.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { (hide) ->
    val checkedId = when (hide) {
      LandmarksNone -> R.id.none_button
      LandmarksPoints -> R.id.points_button
    }
    landmarksGroup.check(checkedId)
  }

  override suspend fun onBindViews() {
    // The first two check changes are dropped and only later ones call onChooseLandmarks, which is
    // not given the checked id.
    landmarksGroup.checkedChanges()
      .drop(2)
      .onEach { viewModel.onChooseLandmarks() }
      .launchIn(viewLifecycleOwner.lifecycleScope)
  }

  override fun onInitializeViews() {
    toolbar.configureBack()
  }
}
