package trucker.feature.report.management.presentation;

/**
 * Final and has no members, so it carries no state and cannot be extended.
 */
public final class ReportReasonTextFormat {
}
