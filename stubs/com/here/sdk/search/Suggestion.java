// Stand-in for the HERE SDK: a suggestion for typed text.
package com.here.sdk.search;

public final class Suggestion {
    private final String title;
    private final Place place;

    Suggestion(String title, Place place) { this.title = title; this.place = place; }

    public String getTitle() { return title; }

    public Place getPlace() { return place; }
}
