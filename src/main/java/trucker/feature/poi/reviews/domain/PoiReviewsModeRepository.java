/*
 * Empty interface that declares no methods, so it acts only as a type.
 */
package trucker.feature.poi.reviews.domain;

public interface PoiReviewsModeRepository {
}
