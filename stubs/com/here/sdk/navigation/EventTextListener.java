// Stand-in for the HERE SDK: text of voice notifications.
package com.here.sdk.navigation;

public interface EventTextListener {
    void onEventTextUpdated(EventText eventText);
}
