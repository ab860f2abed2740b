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
import trucker.common.maps.model.Terrain
import trucker.feature.map.settings.presentation.TerrainViewModel
import trucker.library.mvvm.system.BaseFragment

class TerrainFragment : BaseFragment(R.layout.terrain_fragment) {

  private val viewModel by viewModel<TerrainViewModel>()
  private val toolbar by bindView<Toolbar>(R.id.toolbar)
  private val terrainGroup by bindView<RadioGroup>(R.id.terrain_group)

  /**
   * With no else branch, every terrain value in the state must map to a radio button here.
   */
  override suspend fun onBindStates() = bindStates(viewModel) { (terrain) ->
    val checkedId = when (terrain) {
      Terrain.OFF -> R.id.off
      Terrain.THREE_D -> R.id.three_d
      Terrain.HILLSHADE -> R.id.hillshade
    }
    terrainGroup.check(checkedId)
  }

  override suspend fun onBindViews() {
    // The first two check changes (the current one and the first state) are dropped; later ones
    // store the chosen value.
    terrainGroup.checkedChanges()
      .drop(2)
      .onEach { viewModel.changeTerrain(it.terrain) }
      .launchIn(viewLifecycleOwner.lifecycleScope)
  }

  override fun onInitializeViews() {
    toolbar.configureBack()
  }

  /** The inverse of the mapping in onBindStates. An unmapped id throws in the collector. */
  private val Int.terrain
    get() = when (this) {
      R.id.off -> Terrain.OFF
      R.id.three_d -> Terrain.THREE_D
      R.id.hillshade -> Terrain.HILLSHADE
      else -> throw IllegalStateException("Unknown terrain $this")
    }
}
