// Stand-in for the HERE SDK: a text in several languages.
package com.here.sdk.core;

import java.util.List;

public final class LocalizedTexts {
    public final List<LocalizedText> items;

    public LocalizedTexts(List<LocalizedText> items) { this.items = items; }

    /** The first text, or null when there is none. */
    public String getDefaultValue() { return items.isEmpty() ? null : items.get(0).text; }
}
