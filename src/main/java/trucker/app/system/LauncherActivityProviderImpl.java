/*
 * Implements LauncherActivityProvider without adding any fields or methods of its own.
 */
package trucker.app.system;

import trucker.common.notification.device.LauncherActivityProvider;

public final class LauncherActivityProviderImpl implements LauncherActivityProvider {
}
