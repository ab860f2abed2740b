package trucker.feature.app.rating.domain;

/**
 * Declares no members; Rate casts it to ReviewControllerImpl to start the review.
 */
public interface ReviewController {
}
