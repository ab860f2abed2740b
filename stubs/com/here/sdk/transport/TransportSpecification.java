// Stand-in for the HERE SDK: vehicle used for routing.
package com.here.sdk.transport;

public final class TransportSpecification {
    public TransportMode transportMode = TransportMode.CAR;
    public VehicleSpecification vehicleSpecification = new VehicleSpecification();
}
