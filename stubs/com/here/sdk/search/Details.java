// Stand-in for the HERE SDK: details of a place: categories, contacts, opening hours, ratings,
// fuel, truck amenities and payment.
package com.here.sdk.search;

import com.here.sdk.transport.TruckFuelType;
import java.util.ArrayList;
import java.util.List;

public final class Details {
    public static final class Contact {
        public static final class Phone {
            public final String phoneNumber;

            Phone(String phoneNumber) { this.phoneNumber = phoneNumber; }
        }

        public static final class Address {
            public final String address;

            Address(String address) { this.address = address; }
        }

        public final List<Phone> mobilePhones = new ArrayList<>();
        public final List<Address> emails = new ArrayList<>();
        public final List<Address> websites = new ArrayList<>();
    }

    public static final class OpeningHours {
        public final List<String> text = new ArrayList<>();
        public Boolean isOpen;
    }

    public static final class TruckFuel {
        public final TruckFuelType type;

        TruckFuel(TruckFuelType type) { this.type = type; }
    }

    public static final class FuelStation {
        public final List<TruckFuel> truckFuels = new ArrayList<>();
    }

    public static final class TruckAmenities {
        public boolean hasParking, hasSecureParking, hasTruckStop, hasTruckWash, hasTruckScales, hasWifi, hasShower,
                hasIdleReductionSystem, hasPowerSupply, hasChemicalToiletDisposal, hasTruckService;
        public Integer showerCount;
    }

    public static final class PaymentDetails {
        public final List<String> acceptedMethods = new ArrayList<>();
    }

    public final List<PlaceCategory> categories = new ArrayList<>();
    public final List<Contact> contacts = new ArrayList<>();
    public final List<OpeningHours> openingHours = new ArrayList<>();
    public final List<WebRating> ratings = new ArrayList<>();
    public FuelStation fuelStation;
    public TruckAmenities truckAmenities;
    public PaymentDetails payment;
}
