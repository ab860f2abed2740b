// Stand-in for the HERE SDK: an action at a point of the route; its length is the distance to
// the next maneuver; its road texts name the road it is on and the road it leads onto.
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LocalizedTexts;
import java.util.ArrayList;

public final class Maneuver {
    private final ManeuverAction action;
    private final GeoCoordinates coordinates;
    private final int lengthInMeters;
    private final RoadTexts roadTexts;
    private final RoadTexts nextRoadTexts;
    private final LocalizedTexts exitSignTexts = new LocalizedTexts(new ArrayList<>());

    Maneuver(ManeuverAction action, GeoCoordinates coordinates, int lengthInMeters, RoadTexts roadTexts, RoadTexts nextRoadTexts) {
        this.action = action;
        this.coordinates = coordinates;
        this.lengthInMeters = lengthInMeters;
        this.roadTexts = roadTexts;
        this.nextRoadTexts = nextRoadTexts;
    }

    public ManeuverAction getAction() { return action; }

    public GeoCoordinates getCoordinates() { return coordinates; }

    public int getLengthInMeters() { return lengthInMeters; }

    public RoadTexts getRoadTexts() { return roadTexts; }

    public RoadTexts getNextRoadTexts() { return nextRoadTexts; }

    public LocalizedTexts getExitSignTexts() { return exitSignTexts; }

    /** Straight legs pass no signposts. */
    public Signpost getSignpost() { return null; }
}
