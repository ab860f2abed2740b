/*
 * Has no members; GuidanceLeaveActionRepositoryImpl holds a single static instance of it.
 */
package trucker.feature.guidance.data;

public final class GuidanceLeaveActionRepositoryImpl$Companion {
}
