/*
 * Declares an empty interface, giving implementers a shared type with no methods.
 */
package trucker.feature.guidance.alert.domain;

public interface UserReportClosedRepository {
}
