package trucker.feature.report.domain;

/**
 * Declares no members, so it serves only as a type.
 */
public interface ReportNavigation {
}
