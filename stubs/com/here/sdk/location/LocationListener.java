// Stand-in for the HERE SDK: receiver of the location engine's locations.
package com.here.sdk.location;

public interface LocationListener extends com.here.sdk.core.LocationListener {
}
