// Stand-in for the HERE SDK: options of voice/text notifications.
package com.here.sdk.navigation;

import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.UnitSystem;
import java.util.ArrayList;
import java.util.List;

public final class ManeuverNotificationOptions {
    public LanguageCode language = LanguageCode.EN_US;
    public UnitSystem unitSystem = UnitSystem.METRIC;
    public List<NaturalGuidanceType> includedNaturalGuidanceTypes = new ArrayList<>();
}
