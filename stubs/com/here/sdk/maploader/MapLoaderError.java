// Stand-in for the HERE SDK: map download errors.
package com.here.sdk.maploader;

public enum MapLoaderError { INVALID_ARGUMENT, NETWORK_CONNECTION_ERROR, NOT_ENOUGH_SPACE, OPERATION_CANCELLED, NOT_FOUND }
