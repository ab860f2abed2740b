package trucker.feature.map.settings.data;

import trucker.common.maps.model.Landmarks;
import trucker.common.maps.model.RoadExitLabels;
import trucker.common.maps.model.Terrain;
import trucker.common.maps.model.TrafficFlow;
import trucker.common.maps.model.VehicleRestriction;
import trucker.library.architecture.data.Converter;

/* Converts each map setting enum to and from its stored name; classId picks the enum. */
public final class TrafficFlowConverter implements Converter {
    public static final TrafficFlowConverter LANDMARKS;
    public static final TrafficFlowConverter ROAD_EXIT_LABELS;
    public static final TrafficFlowConverter TERRAIN;
    public static final TrafficFlowConverter TRAFFIC_FLOW;
    public static final TrafficFlowConverter VEHICLE_RESTRICTION;
    /** The names older releases used for TRAFFIC_FLOW and VEHICLE_RESTRICTION. */
    public static final TrafficFlowConverter INSTANCE;
    public static final TrafficFlowConverter INSTANCE$4;

    /**
     * classId 0 is TrafficFlow, 1 Landmarks, 2 RoadExitLabels and 3 Terrain. Both 4 and any other
     * value take the default branch, VehicleRestriction.
     */
    public final int classId;

    static {
        // Each constant is built once and shared. The classId given must match the enum its field
        // names, or conversions would use the wrong valueOf.
        LANDMARKS = new TrafficFlowConverter(1);
        ROAD_EXIT_LABELS = new TrafficFlowConverter(2);
        TERRAIN = new TrafficFlowConverter(3);
        TRAFFIC_FLOW = new TrafficFlowConverter(0);
        VEHICLE_RESTRICTION = new TrafficFlowConverter(4);
        // INSTANCE and INSTANCE$4 refer to the same objects as TRAFFIC_FLOW and
        // VEHICLE_RESTRICTION, so either name converts identically.
        INSTANCE = TRAFFIC_FLOW;
        INSTANCE$4 = VEHICLE_RESTRICTION;
    }

    public TrafficFlowConverter(int classId) {
        this.classId = classId;
    }

    @Override // trucker.library.architecture.data.Converter
    public final Object toDomain(Object external) {
        // Every branch casts the input to String and rejects null through getClass() before
        // calling valueOf. A non-String throws ClassCastException, and a name with no matching
        // constant throws IllegalArgumentException.
        switch (this.classId) {
            case 0:
                String str = (String) external;
                str.getClass();
                return TrafficFlow.valueOf(str);
            case 1:
                String str2 = (String) external;
                str2.getClass();
                return Landmarks.valueOf(str2);
            case 2:
                String str3 = (String) external;
                str3.getClass();
                return RoadExitLabels.valueOf(str3);
            case 3:
                String str4 = (String) external;
                str4.getClass();
                return Terrain.valueOf(str4);
            // The default branch covers classId 4 and any unexpected id alike, so such an id
            // parses as VehicleRestriction.
            default:
                String str5 = (String) external;
                str5.getClass();
                return VehicleRestriction.valueOf(str5);
        }
    }

    @Override // trucker.library.architecture.data.Converter
    public final Object toExternal(Object domain) {
        switch (this.classId) {
            case 0:
                TrafficFlow trafficFlow = (TrafficFlow) domain;
                trafficFlow.getClass();
                return trafficFlow.name();
            case 1:
                Landmarks landmarks = (Landmarks) domain;
                landmarks.getClass();
                return landmarks.name();
            case 2:
                RoadExitLabels roadExitLabels = (RoadExitLabels) domain;
                roadExitLabels.getClass();
                return roadExitLabels.name();
            case 3:
                Terrain terrain = (Terrain) domain;
                terrain.getClass();
                return terrain.name();
            default:
                VehicleRestriction vehicleRestriction = (VehicleRestriction) domain;
                vehicleRestriction.getClass();
                return vehicleRestriction.name();
        }
    }
}
