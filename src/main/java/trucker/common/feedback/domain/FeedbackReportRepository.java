package trucker.common.feedback.domain;


/**
 * Feedback reports on their way to the server.
 */
public interface FeedbackReportRepository extends FeedbackReportStore {}
