// Stand-in for the HERE SDK: a label on a signpost.
package com.here.sdk.routing;

import com.here.sdk.core.LocalizedText;

public final class SignpostLabel {
    public LocalizedText text;
    public LocalizedRoadNumber localizedRoadNumber;
}
