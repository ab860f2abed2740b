/*
 * Produces one display name for a waypoint as Text.Chars. format prefers the place from the
 * description and combines its title and vicinity through the vicinity formatter held by
 * placeFormat. Without a place it uses the address's format, and without either it formats the
 * coordinate. Unlike WaypointAddressStateFormat, title and vicinity are joined into one string,
 * and an unusable place returns null rather than falling back to the address.
 */
package trucker.common.waypoint.presentation;

import trucker.common.maps.presentation.CoordinateFormat;
import trucker.common.place.model.Address;
import trucker.common.place.model.Place;
import trucker.common.place.model.Vicinity;
import trucker.common.place.presentation.PlaceFormat;
import trucker.common.place.presentation.VicinityFormat;
import trucker.common.waypoint.model.Waypoint;
import trucker.common.waypoint.model.WaypointDescription;
import trucker.library.logging.AppLog;
import trucker.library.text.model.Text;

public final class WaypointNameFormat {
    public final CoordinateFormat coordinateFormat;
    public final PlaceFormat placeFormat;

    public WaypointNameFormat(PlaceFormat placeFormat, CoordinateFormat coordinateFormat) {
        this.placeFormat = placeFormat;
        this.coordinateFormat = coordinateFormat;
    }

    public final Text.Chars format(Waypoint waypoint) {
        Address address;
        Place place;
        String name;
        WaypointDescription description = waypoint.getDescription();
        if(description == null) {
            place = null;
        }
        else {
            place = description.getPlace();
        }
        if(description == null) {
            address = null;
        }
        else {
            address = description.getAddress();
        }
        // A non-null place decides the result even when an address is also present; the address is
        // then never read.
        if(place != null) {
            VicinityFormat vicinityFormat = this.placeFormat.vicinityFormat;
            String title = place.getTitle();
            Vicinity vicinity = place.getVicinity();
            // Title only gives the title; vicinity only gives its formatted text; both give
            // "title, vicinity", so "Depot" with a vicinity formatted as "Berlin" gives "Depot,
            // Berlin".
            if(title == null || vicinity != null) {
                if(title == null && vicinity != null) {
                    name = vicinityFormat.format(vicinity);
                }
                else if(title == null || vicinity == null) {
                    // A place with neither title nor vicinity is reported and yields no name
                    AppLog.logE(this, "Invalid place: " + place);
                    return null;
                }
                else {
                    name = title + ", " + vicinityFormat.format(vicinity);
                }
            }
            else {
                name = title;
            }
            return new Text.Chars(name);
        }
        // Reached only without a place. No description at all leaves both null, so the formatted
        // coordinate is the name.
        return address == null ? new Text.Chars(this.coordinateFormat.format(waypoint.getCoordinate())) : new Text.Chars(address.format());
    }
}
