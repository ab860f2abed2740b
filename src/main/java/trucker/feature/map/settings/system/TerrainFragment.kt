package trucker.feature.map.settings.system

import android.widget.RadioGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope

import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.map.settings.presentation.TerrainViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class TerrainFragment : BaseFragment(R.layout.terrain_fragment) {

  private val viewModel by viewModel<TerrainViewModel>()
  private val toolbar by bindView<Toolbar>(R.id.toolbar)
  private val terrainGroup by bindView<RadioGroup>(R.id.terrain_group)

  /**
   * With no else branch, each of the three terrain values must map to its own radio button.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { (terrain) ->
    val checkedId = when (terrain) {
      TerrainNone -> R.id.none_button
      TerrainContours -> R.id.contours_button
      TerrainShaded -> R.id.shaded_button
    }
    terrainGroup.check(checkedId)
  }

  override suspend fun onBindViews() {
    // The first two check changes are dropped and only later ones call onChooseTerrain, which is
    // not given the checked id.
    terrainGroup.checkedChanges()
      .drop(2)
      .onEach { viewModel.onChooseTerrain() }
      .launchIn(viewLifecycleOwner.lifecycleScope)
  }

  override fun onInitializeViews() {
    toolbar.configureBack()
  }
}
