// Stand-in for the HERE SDK: a notification text.
package com.here.sdk.navigation;

public final class EventText {
    public final String text;
    public final TextNotificationType type;
    EventText(String text, TextNotificationType type) { this.text = text; this.type = type; }
}
