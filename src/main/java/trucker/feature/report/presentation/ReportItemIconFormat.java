package trucker.feature.report.presentation;

/**
 * Holds no state and no methods; the view model only keeps a reference to it.
 */
public final class ReportItemIconFormat {
}
