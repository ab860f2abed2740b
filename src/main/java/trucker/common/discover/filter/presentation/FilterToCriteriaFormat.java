package trucker.common.discover.filter.presentation;

import trucker.common.discover.filter.model.FilterItem;
import trucker.common.discover.filter.model.SelectedFilters;
import trucker.common.place.model.Poi;

/**
 * What the map labels of the filtered POIs show: diesel prices under the fuel filter, parking
 * spaces under the parking filter, nothing extra otherwise.
 */
public final class FilterToCriteriaFormat {

    public final Poi.Criteria format(SelectedFilters filters) {
        FilterItem category = filters.getCategory();
        if (category == FilterItem.FUEL) {
            return Poi.Criteria.DIESEL;
        }
        if (category == FilterItem.PARKING) {
            return Poi.Criteria.PARKING;
        }
        return Poi.Criteria.ALL;
    }
}
