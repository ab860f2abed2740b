/*
 * Builds the next waypoint-definition screen state from one snapshot of search inputs; an instance
 * is a State-to-State function that returns an updated copy of the state it is given. invoke first
 * copies any non-blank shared text into the model's query flow, then derives the row list from the
 * search progress, and finally sets the visibility flags from the mode, the query and those rows.
 * When a search is done, rows are joined in a fixed order: a GPS coordinate row, filter category
 * rows, predictions, then search results. All row text and icons come from the model's formatters
 * and distance format.
 */
package trucker.feature.route.definition.presentation

import com.truckersreport.hammer.R
import trucker.common.favorite.model.Favorite
import trucker.common.maps.infrastructure.CoordinateParser
import trucker.common.maps.model.Coordinate
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchProgress
import trucker.common.place.model.SearchResult
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.common.unit.presentation.DistanceFormat

internal class WaypointDefinitionViewModelStateUpdate(
  private val sharedText: String?,
  private val searchProgress: SearchProgress,
  private val poiDetail: PoiDetailStatus,
  private val model: WaypointDefinitionViewModel,
  private val channelQuery: String,
  private val mode: WaypointDefinitionMode,
  private val favorites: List<Favorite>,
  private val selectedResult: SearchResult?,
) : (WaypointDefinitionViewModel.State) -> WaypointDefinitionViewModel.State {

  override fun invoke(state: WaypointDefinitionViewModel.State): WaypointDefinitionViewModel.State {
    // This runs before the queryFlow.value reads further down, so a non-blank shared text already
    // counts as the current query when recent results are kept or dropped.
    model.queryFlow.apply { sharedText?.takeIf { it.isNotBlank() }?.let { value = it } }

    val isLoading = searchProgress is SearchProgress.Loading

    val isFavoriteOrRouteDefinition = mode == WaypointDefinitionMode.RouteDefinition || mode == WaypointDefinitionMode.Favorites

    val isSearch = mode == WaypointDefinitionMode.Search

    // While loading, the previous rows are kept unchanged, whereas None and Error clear the list.
    val rows: List<WaypointDefinitionViewModel.State.Row> = when (searchProgress) {
      is SearchProgress.Loading -> state.rows

      is SearchProgress.None, is SearchProgress.Error -> emptyList()

      is SearchProgress.Done -> {
        val done: SearchProgress.Done = searchProgress
        // This is null unless poiDetail is a Request, in which case the requested header's id
        // marks the matching result row as poiDetailRequested.
        val selectedPoiId: String? = (poiDetail as? PoiDetailStatus.Request)?.request?.header?.id?.value

        val distanceFormat: DistanceFormat = model.distanceFormat

        // Each block yields a possibly empty list, and flatten concatenates them in this order.
        listOf<List<WaypointDefinitionViewModel.State.Row>>(
          if (mode in setOf(WaypointDefinitionMode.RouteDefinition, WaypointDefinitionMode.Search)) {
            // A coordinate row appears only when the raw query parses as coordinates, and the row
            // keeps the query text as typed.
            CoordinateParser.parseCoordinates(channelQuery)
              ?.run { Coordinate.fromDoubles(latitude, longitude) }
              ?.let { listOf(WaypointDefinitionViewModel.State.Row.GPSCoordinate(it, channelQuery)) }
              ?: emptyList()
          } else {
            emptyList()
          },

          if (mode is WaypointDefinitionMode.Search) {
            // toMutableSet keeps insertion order, so repeated kinds from the parse collapse to
            // their first occurrence; for example, [brand A, category B, brand A] becomes [brand
            // A, category B].
            model.categoryParse(channelQuery).map { it.category }.toMutableSet().toList().map {
              // Brands get a fixed drawable per constant and the brand name format, categories get
              // the category icon and name formats, and any other kind throws
              // IllegalStateException through error.
              when (it) {
                is Poi.Kind.Brand ->
                  WaypointDefinitionViewModel.State.Row.FilterCategory(
                    icon = when (it) {
                      Poi.Kind.Brand.AMBEST -> R.drawable.ic_place_ambest
                      Poi.Kind.Brand.KWIK_TRIP -> R.drawable.ic_place_kwik
                      Poi.Kind.Brand.LOVES -> R.drawable.ic_place_loves
                      Poi.Kind.Brand.MARATHON -> R.drawable.ic_place_marathon
                      Poi.Kind.Brand.PILOT_FLYING_J -> R.drawable.ic_place_pilot
                      Poi.Kind.Brand.TA_PETRO -> R.drawable.ic_place_ta_petro
                      Poi.Kind.Brand.WALMARTS -> R.drawable.ic_place_wallmart
                    },
                    title = model.poiBrandNameFormat.format(it),
                    category = it,
                  )

                is Poi.Kind.Category ->
                  WaypointDefinitionViewModel.State.Row.FilterCategory(
                    icon = model.poiCategoryIconFormat.format(it),
                    title = model.poiCategoryNameFormat.format(it),
                    category = it,
                  )

                else -> error("Unexpected Poi.Kind: ${it::class.java}")
              }
            }
          } else {
            emptyList()
          },

          done.predictions.map { current ->
            WaypointDefinitionViewModel.State.Row.Prediction(
              current.placeId,
              current.primaryText,
              current.fullText,
              current.distance?.let(distanceFormat::format),
              current,
            )
          },

          run {
            val favoritePoiHeaders = favorites.map { it.poi }
            // In Favorites mode, results whose poi is already among the favorites are hidden,
            // while the other modes keep every result.
            val results = done.results.filterNot {
              mode is WaypointDefinitionMode.Favorites && it.poi in favoritePoiHeaders
            }
            // An empty filtered list adds no rows, not even a header; otherwise a Section header
            // is prepended only when every result is recent and the query is blank.
            if (results.isEmpty()) {
              emptyList<WaypointDefinitionViewModel.State.Row>()
            } else {
              (
                if (results.all { it.origin == SearchResult.Origin.RECENT } && model.queryFlow.value.isBlank()) listOf<WaypointDefinitionViewModel.State.Row>(WaypointDefinitionViewModel.State.Row.Section())
                else emptyList<WaypointDefinitionViewModel.State.Row>()
                ) +
                results.mapNotNull { result ->
                  if (result.origin == SearchResult.Origin.RECENT && model.queryFlow.value.isNotBlank()) {
                    // Recent results are dropped once the query is non-blank; for example, with
                    // two recent results and one other result, only the other becomes an Item.
                    null
                  } else {
                    // Selection only shows in Favorites and RouteDefinition modes, where the
                    // selected row shows refine and view-more, plus save in Favorites or confirm
                    // in RouteDefinition.
                    val selected = isFavoriteOrRouteDefinition && result == selectedResult
                    WaypointDefinitionViewModel.State.Row.Item(
                      // Origins with ordinal 2 and 4 use fixed icons, all others the POI icon
                      icon = when (result.origin.ordinal) {
                        2 -> R.drawable.ic_time
                        4 -> R.drawable.ic_star
                        else -> model.poiIconFormat.format(result.poi)
                      },
                      title = result.place.title,
                      vicinity = result.place.vicinity?.let(model.vicinityFormat::format),
                      raw = result,
                      refineVisible = selected,
                      saveVisible = selected && mode is WaypointDefinitionMode.Favorites,
                      confirmVisible = selected && mode is WaypointDefinitionMode.RouteDefinition,
                      viewMoreOnSelect = selected,
                      isFromSearch = isSearch,
                      poiDetailRequested = result.poi.run { id.value == selectedPoiId },
                      distance = result.distance?.let(distanceFormat::format),
                    )
                  }
                }
            }
          },
        ).flatten()
      }
    }

    // The hint flags need a blank query, and clearInputVisible is true on Error, or after Done
    // only when a non-empty query produced no rows. dataSetDirty marks an empty row list in every
    // progress state.
    return state.copy(
      showHintVisible = isFavoriteOrRouteDefinition && channelQuery.isBlank(),
      recentSearchesVisible = isFavoriteOrRouteDefinition && channelQuery.isBlank(),
      filterHintVisible = mode == WaypointDefinitionMode.RouteDefinition && channelQuery.isBlank(),
      loadingRecentSearches = isLoading,
      clearInputVisible = when (searchProgress) {
        is SearchProgress.None, is SearchProgress.Loading -> false
        is SearchProgress.Error -> true
        is SearchProgress.Done -> rows.isEmpty() && channelQuery.isNotEmpty()
      },
      error = searchProgress is SearchProgress.Error,
      rows = rows,
      dataSetDirty = rows.isEmpty(),
    )
  }
}
