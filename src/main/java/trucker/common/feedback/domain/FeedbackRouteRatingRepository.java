package trucker.common.feedback.domain;


/**
 * The route ratings given at the end of guidance.
 */
public interface FeedbackRouteRatingRepository extends FeedbackRouteRatingStore {}
