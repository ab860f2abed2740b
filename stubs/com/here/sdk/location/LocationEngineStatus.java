// Stand-in for the HERE SDK: status reported by the location engine.
package com.here.sdk.location;

public enum LocationEngineStatus { OK, ENGINE_STARTED, ALREADY_STARTED, ENGINE_STOPPED, LOCATION_SERVICES_DISABLED, MISSING_PERMISSIONS }
