package trucker.feature.map.settings.system

import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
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

  override fun onInitializeViews() {
    toolbar.configureBack()
    // Only a tap stores a choice: a state shown late (check fires the group's listener) must not store itself back over a newer tap.
    terrainGroup.children.forEach { choice -> choice.setOnClickListener { viewModel.changeTerrain(choice.id.terrain) } }
  }

  /** The inverse of the mapping in onBindStates. An unmapped id throws on its tap. */
  private val Int.terrain
    get() = when (this) {
      R.id.off -> Terrain.OFF
      R.id.three_d -> Terrain.THREE_D
      R.id.hillshade -> Terrain.HILLSHADE
      else -> throw IllegalStateException("Unknown terrain $this")
    }
}
