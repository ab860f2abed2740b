package trucker.common.notification.device;

/**
 * Has no members here; NotificationControllerImpl takes it as a dependency.
 */
public interface LauncherActivityProvider {
}
