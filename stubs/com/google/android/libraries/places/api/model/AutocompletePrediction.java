// Stand-in for the Google Places SDK (see Places): one prediction for typed text.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public abstract class AutocompletePrediction {
    public abstract String getPlaceId();

    public abstract Integer getDistanceMeters();

    public abstract SpannableString getFullText(CharacterStyle style);

    public abstract SpannableString getPrimaryText(CharacterStyle style);

    public abstract SpannableString getSecondaryText(CharacterStyle style);
}
