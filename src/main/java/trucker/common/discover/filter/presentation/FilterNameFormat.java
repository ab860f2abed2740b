/*
 * Maps a FilterItem to the string resource id of its label by switching on the enum's ordinal, so
 * the mapping follows the declaration order of FilterItem and shifts if its constants are
 * reordered.
 */
package trucker.common.discover.filter.presentation;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.truckersreport.hammer.R;

import trucker.common.discover.filter.model.FilterItem;

public final class FilterNameFormat {

	public final Integer format(FilterItem filterItem) {
		// Throws NullPointerException for a null item before the ordinal is read.
		filterItem.getClass();
		switch (filterItem.ordinal()) {
			case 0:
				return R.string.place_brand_pilot;
			case 1:
				return R.string.place_brand_loves;
			case 2:
				return R.string.place_brand_ta_petro;
			case 3:
				return R.string.place_brand_kwik_trip;
			case 4:
			case 7:
			case 13:
				return R.string.place_category_truck_stop;
			case 5:
			case 6:
				return R.string.filter_category_other;
			case 8:
				return R.string.weight_station_status_open;
			case 9:
				return R.string.weight_station_status_closed;
			case 10:
				return R.string.place_brand_walmart;
			case 11:
				return R.string.place_category_rest_area;
			case 12:
			case 16:
				return R.string.place_category_truck_parking;
			case 14:
				return R.string.place_category_weigh_station;
			case 15:
				return R.string.place_category_fuel_stations;
			case 17:
				return R.string.place_category_cat_scale;
			// Any ordinal not listed above reaches this branch, which makes the call below and
			// then returns null, so callers of format must handle a null id.
			default:
				FacebookSdk$$ExternalSyntheticLambda1.m$1();
				return null;
		}
	}
}
