// Stand-in for the HERE SDK: error of a scene load.
package com.here.sdk.mapview;

public enum MapError { SCENE_NOT_FOUND }
