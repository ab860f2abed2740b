// Stand-in for the HERE SDK: signpost shown at a maneuver.
package com.here.sdk.routing;

import java.util.List;

public final class Signpost {
    public List<SignpostLabel> labels;
}
