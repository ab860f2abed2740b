package trucker.feature.report.presentation;

/**
 * Holds no state and no methods, so every instance behaves the same.
 */
public final class NewReportTypeIconFormat {
}
