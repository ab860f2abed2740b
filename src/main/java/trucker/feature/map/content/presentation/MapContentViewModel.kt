/*
 * Maps each emission of the observe use case to a State holding one list of rows. Restriction
 * items become Restriction rows with the icon image and restriction text. Traffic info items
 * become TrafficInfo rows whose icon, type and impact come from the three injected formatters.
 * Restriction rows are always placed before traffic rows.
 */
package trucker.feature.map.content.presentation

import androidx.annotation.DrawableRes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.maps.model.MapContent
import trucker.feature.map.content.domain.MapContentUseCase
import trucker.feature.traffic.info.presentation.TrafficImpactFormat
import trucker.feature.traffic.info.presentation.TrafficTypeFormat
import trucker.feature.traffic.info.presentation.TrafficTypeIconFormat
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.model.Text

class MapContentViewModel(
    private val observeMapContent: MapContentUseCase.Observe,
    private val clearMapContent: MapContentUseCase.Clear,
    private val trafficImpactFormat: TrafficImpactFormat,
    private val trafficTypeFormat: TrafficTypeFormat,
    private val trafficTypeIconFormat: TrafficTypeIconFormat,
) : StreamingViewModel<MapContentViewModel.State>() {

  data class State(
      val rows: ArrayList<Row>
  ) : ViewModelState {

    /**
     * Rows are sealed, so a `when` over Row can cover both kinds without an else branch.
     */
    sealed interface Row {

      data class Restriction(
          val icon: Any?,
          val description: Text
      ) : Row

      /**
       * The id carries the incident code taken from the traffic item, not a generated key.
       */
      data class TrafficInfo(
          val id: String,
          @DrawableRes val icon: Int,
          val type: Text.Resource,
          val description: Text.Chars,
          val impact: Text.Resource
      ) : Row
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun createStates(): Flow<State> = (observeMapContent.invoke(Unit) as Flow<MapContentUseCase.Content>).map {

      // The destructuring below is positional: code, impact and description are the 1st, 2nd and
      // 4th components, so reordering the item's properties silently changes them.
      val incidentRows = it.trafficInfoItems
          .map { item ->
            val (code, impact, _, description) = item

            val icon = trafficTypeIconFormat(item)
            val type = trafficTypeFormat(item)

            State.Row.TrafficInfo(
                id = code,
                icon = icon,
                type = type,
                description = Text.Chars(description),
                impact = trafficImpactFormat(impact)
            )
          }
      // Restriction rows (icon image and restriction text) come first, then the traffic rows.
      val rows = it.restrictionItems.filterIsInstance<MapContent.TruckRestrictionModel>().map { r -> State.Row.Restriction(r.icon?.image, r.restriction.text) } + incidentRows

      // Each emission builds a new ArrayList; an emission with no items yields a State with an
      // empty row list.
      State(
          rows = ArrayList(rows)
      )
    }

}
