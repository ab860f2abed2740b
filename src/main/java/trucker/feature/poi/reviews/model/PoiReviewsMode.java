/*
 * Two ways of showing reviews; the mode repository starts with SHORT_LIST.
 */
package trucker.feature.poi.reviews.model;

public enum PoiReviewsMode {
    SHORT_LIST,
    FULL_LIST
}
