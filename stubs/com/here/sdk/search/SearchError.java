// Stand-in for the HERE SDK: search errors.
package com.here.sdk.search;

public enum SearchError { NO_RESULTS_FOUND, INVALID_ARGUMENT, OFFLINE, OPERATION_CANCELLED }
