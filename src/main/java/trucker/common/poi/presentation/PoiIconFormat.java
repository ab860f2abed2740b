/*
 * Picks one drawable for a POI header, trying sources in order: the favorites icon if the POI is a
 * favorite, then its icon key as a brand, then the same key as a category, then its first
 * category, and finally ic_place. PoiBrandIconFormat and PoiCategoryIconFormat supply every
 * lookup. The first non-null result wins.
 */
package trucker.common.poi.presentation;

import com.truckersreport.hammer.R;

import java.util.Iterator;

import trucker.common.place.model.Poi;

public final class PoiIconFormat {

    public final PoiBrandIconFormat brandIconFormat;
    public final PoiCategoryIconFormat categoryIconFormat;

    public PoiIconFormat(PoiBrandIconFormat brandIconFormat,
            PoiCategoryIconFormat categoryIconFormat) {
        this.brandIconFormat = brandIconFormat;
        this.categoryIconFormat = categoryIconFormat;
    }

    public final Integer format(Poi.Header poi) {
        // Favorites take precedence over any other icon
        Poi.Kind.Category prioritizedCategory = Poi.Kind.Category.FAVORITES;
        // The favorites icon is looked up every time and discarded just below when the POI is not
        // a favorite.
        Integer formatCategory = categoryIconFormat.format(prioritizedCategory);
        if (!(poi.categories.contains(prioritizedCategory))) {
            formatCategory = null;
        }
        if (formatCategory != null) {
            return formatCategory;
        } else {
            Integer icon = null;
            String poiIcon = poi.icon;
            if (poiIcon != null) {
                // Example: icon "pilot" gives the Pilot icon, while icon "parking" misses the
                // brand table and is found by the category table.
                icon = brandIconFormat.formatFromString(poiIcon);
                if (icon == null) {
                    icon = categoryIconFormat.formatFromString(poiIcon);
                }
            }
            if (icon != null) {
                return icon;
            } else {
                Integer format = null;
                if (!poi.categories.isEmpty()) {
                    // Takes the first element that is a Poi.Kind.Category, so the collection's
                    // iteration order decides the icon.
                    Iterator it = poi.categories.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            // The reset is needed because prioritizedCategory still holds
                            // FAVORITES; without it, a collection with no Category element would
                            // get the star icon.
                            prioritizedCategory = null;
                            break;
                        }
                        Object t = it.next();
                        // Elements that are not a Poi.Kind.Category are skipped.
                        if (t instanceof Poi.Kind.Category) {
                            prioritizedCategory = (Poi.Kind.Category) t;
                            break;
                        }
                    }

                    if (prioritizedCategory != null) {
                        format = categoryIconFormat.format(prioritizedCategory);
                    }

                }

                if (format != null) {
                    return format;
                } else {
                    // Reached when categories is empty, has no Category element, or its first
                    // category has no icon.
                    return R.drawable.ic_place;
                }
            }
        }
    }

}
