/*
 * Maps a category identifier string to a Poi.Kind.Category, or to null when the identifier is not
 * one of the listed cases. Matching is exact and case-sensitive. Several identifiers share a
 * category: seven resolve to REST_AREA and two to TRUCK_MAINTENANCE.
 */
package trucker.common.place.data.converter;

import trucker.common.place.model.Poi;
import trucker.library.architecture.data.DomainConverter;

public final class LocalPoiCategoryConverter
    implements DomainConverter {
  @Override
  public final Object toDomain(Object id) {
    Poi.Kind.Category category;
    // The cast throws ClassCastException for a non-String id, and a switch on a null String throws
    // NullPointerException, so only non-null strings reach the cases.
    switch((String) id) {
      case "700-7900-0000":
        category = Poi.Kind.Category.TRUCK_MAINTENANCE;
        break;
      case "400-4200-0048":
        category = Poi.Kind.Category.WEIGH_STATION;
        break;
      case "700-7900-0323":
        category = Poi.Kind.Category.TRUCK_WASHES;
        break;
      case "coffee-tea":
        category = Poi.Kind.Category.REST_AREA;
        break;
      case "700-7850-0126":
        category = Poi.Kind.Category.TRUCK_MAINTENANCE;
        break;
      case "snacks-fast-food":
        category = Poi.Kind.Category.REST_AREA;
        break;
      case "parking-facility":
        category = Poi.Kind.Category.PARKING;
        break;
      case "700-7200-0329":
        category = Poi.Kind.Category.REST_AREA;
        break;
      case "700-7900-0131":
        category = Poi.Kind.Category.TRUCK_STOP;
        break;
      case "eat-drink":
        category = Poi.Kind.Category.REST_AREA;
        break;
      case "restaurant":
        category = Poi.Kind.Category.REST_AREA;
        break;
      case "700-7900-0132":
        category = Poi.Kind.Category.REST_AREA;
        break;
      case "cat_scales":
        category = Poi.Kind.Category.CAT_SCALE;
        break;
      case "petrol-station":
        category = Poi.Kind.Category.FUEL_STATION;
        break;
      case "bar-pub":
        category = Poi.Kind.Category.REST_AREA;
        break;
      // Any other string gives null, including a listed one with different case or extra spaces
      // such as "Restaurant", so callers must handle a null category.
      default:
        category = null;
    }
    return category;
  }
}
