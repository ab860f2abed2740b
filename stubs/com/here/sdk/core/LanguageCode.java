// Stand-in for the HERE SDK: language of texts and voice notifications.
package com.here.sdk.core;

public enum LanguageCode { EN_US, ES_ES }
