// Stand-in for the HERE SDK: lookup of a place by id.
package com.here.sdk.search;

public final class PlaceIdQuery {
    public final String id;
    public PlaceIdQuery(String id) { this.id = id; }
}
