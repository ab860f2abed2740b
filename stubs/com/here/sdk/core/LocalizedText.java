// Stand-in for the HERE SDK: a text in one language.
package com.here.sdk.core;

public final class LocalizedText {
    public String text;
    public String locale;

    public LocalizedText(String text, String locale) {
        this.text = text;
        this.locale = locale;
    }
}
