/*
 * Builds the title and optional subtitle shown for a waypoint's address, from the best source
 * present. format reads the place and address from the description, then tries in order: the place
 * title with the formatted vicinity as subtitle, the formatted vicinity alone, the address's own
 * format, and last the waypoint's coordinate through coordinateFormat. Only the first case can
 * carry a subtitle.
 */
package trucker.common.waypoint.presentation;

import trucker.common.maps.presentation.CoordinateFormat;
import trucker.common.place.model.Address;
import trucker.common.place.model.Place;
import trucker.common.place.model.Vicinity;
import trucker.common.place.presentation.VicinityFormat;
import trucker.common.waypoint.model.Waypoint;
import trucker.common.waypoint.model.WaypointDescription;

public final class WaypointAddressStateFormat {
    public final CoordinateFormat coordinateFormat;
    public final VicinityFormat vicinityFormat;

    public WaypointAddressStateFormat(VicinityFormat vicinityFormat, CoordinateFormat coordinateFormat) {
        this.vicinityFormat = vicinityFormat;
        this.coordinateFormat = coordinateFormat;
    }

    public final WaypointAddressState format(Waypoint waypoint) {
        WaypointDescription description = waypoint.getDescription();
        String subtitle = null;
        Place place = description == null ? null : description.getPlace();
        String title = place == null ? null : place.getTitle();
        Vicinity vicinity = place == null ? null : place.getVicinity();
        Address address = description == null ? null : description.getAddress();
        VicinityFormat vicinityFormat = this.vicinityFormat;
        // A titled place wins even without a vicinity: a title "Depot" with no vicinity gives the
        // title "Depot" and a null subtitle.
        if(title != null) {
            if(vicinity != null) {
                subtitle = vicinityFormat.format(vicinity);
            }
            return new WaypointAddressState(title, subtitle);
        }
        if(vicinity != null) {
            return new WaypointAddressState(vicinityFormat.format(vicinity), null);
        }
        // An address is used before coordinates. With no description at all, place and address are
        // both null, so the formatted coordinate becomes the title.
        return address == null ? new WaypointAddressState(this.coordinateFormat.format(waypoint.getCoordinate()), null) : new WaypointAddressState(address.format(), null);
    }
}
