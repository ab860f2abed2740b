/*
 * Declares no members, so users cast to GuidanceLeaveActionRepositoryImpl to reach its stored
 * value.
 */
package trucker.feature.guidance.domain;

public interface GuidanceLeaveActionRepository {}
