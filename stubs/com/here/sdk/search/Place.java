// Stand-in for the HERE SDK: a search result: a place with address, position and details; the
// distance is from the center of the query's area.
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;

public final class Place {
    private final String id;
    private final String title;
    private final GeoCoordinates geoCoordinates;
    private final Address address;
    private final Details details;
    private final Integer distanceInMeters;

    Place(String id, String title, GeoCoordinates geoCoordinates, Address address, Details details, Integer distanceInMeters) {
        this.id = id;
        this.title = title;
        this.geoCoordinates = geoCoordinates;
        this.address = address;
        this.details = details;
        this.distanceInMeters = distanceInMeters;
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public GeoCoordinates getGeoCoordinates() { return geoCoordinates; }

    public Address getAddress() { return address; }

    public Details getDetails() { return details; }

    public Integer getDistanceInMeters() { return distanceInMeters; }
}
