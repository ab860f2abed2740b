// Stand-in for the HERE SDK: language and result limit of searches.
package com.here.sdk.search;

import com.here.sdk.core.LanguageCode;

public final class SearchOptions {
    public LanguageCode languageCode;
    public Integer maxItems;
}
