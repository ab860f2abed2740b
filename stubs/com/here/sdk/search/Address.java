// Stand-in for the HERE SDK: postal address of a place.
package com.here.sdk.search;

public final class Address {
    public String addressText = "";
    public String houseNumOrName = "";
    public String street = "";
    public String city = "";
    public String postalCode = "";
    public String state = "";
    public String stateCode = "";
    public String country = "";
    public String countryCode = "";

    public Address() {}
}
