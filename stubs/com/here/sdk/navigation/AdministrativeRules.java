// Stand-in for the HERE SDK: rules of the state or country entered at a border.
package com.here.sdk.navigation;

public final class AdministrativeRules {
    public String countryCode;
    public String stateCode;
}
