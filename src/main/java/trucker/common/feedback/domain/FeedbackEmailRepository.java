package trucker.common.feedback.domain;

/**
 * Declares no members; dependents can use it only as a type.
 */
public interface FeedbackEmailRepository {}
