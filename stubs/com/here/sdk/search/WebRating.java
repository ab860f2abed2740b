// Stand-in for the HERE SDK: a rating of a place.
package com.here.sdk.search;

public final class WebRating {
    public double average;
    public int count;
}
