/*
 * Empty interface; nothing in these files refers to it.
 */
package trucker.common.android.domain;

public interface SettingController {
}
