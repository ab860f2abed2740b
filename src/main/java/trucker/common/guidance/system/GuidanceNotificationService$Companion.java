/*
 * Declares an empty final class that holds no state or behaviour.
 */
package trucker.common.guidance.system;

public final class GuidanceNotificationService$Companion {}
