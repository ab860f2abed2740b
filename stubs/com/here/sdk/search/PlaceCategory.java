// Stand-in for the HERE SDK: a place category id such as "700-7600-0116" (fuel station); a
// shorter id like "700-7600" stands for all its subcategories.
package com.here.sdk.search;

public final class PlaceCategory {
    private final String id;
    final String name;

    public PlaceCategory(String id) { this(id, ""); }

    PlaceCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }

    /** Whether this (place) category falls under the given (query) category. */
    boolean within(PlaceCategory query) { return id.startsWith(query.id); }
}
