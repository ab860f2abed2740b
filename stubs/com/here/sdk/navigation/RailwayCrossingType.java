// Stand-in for the HERE SDK: railway crossing kinds.
package com.here.sdk.navigation;

public enum RailwayCrossingType { UNKNOWN, PROTECTED_WITH_BARRIER, UNPROTECTED_WITH_BARRIER }
