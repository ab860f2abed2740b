/*
 * Stores fourteen on/off flags, one per map feature such as weather, traffic, zones, buildings and
 * terrain, as an immutable value with field-by-field equality, hashing and a string form. The
 * shared allMapSettingsDisabled constant has every flag set true.
 */
package trucker.common.maps.model;

public final class DisabledMapSettings {
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
    /**
     * One shared instance with all fourteen flags true; the fields are final, so it can be handed
     * out without copying.
     */
    public static final DisabledMapSettings allMapSettingsDisabled = new DisabledMapSettings(true, true, true, true, true, true, true, true, true, true, true, true, true, true);
    /**
     * Fields are declared alphabetically, but the constructor, equals, hashCode and toString all
     * use another order, starting with weather and ending with truckPreferredRoads; positional
     * constructor calls must follow the constructor's order.
     */
    public final boolean buildingFootprints;
    public final boolean congestionZones;
    public final boolean environmentalZones;
    public final boolean extrudedBuildings;
    public final boolean landmarks;
    public final boolean roadExitLabels;
    public final boolean safetyCameras;
    public final boolean shadows;
    public final boolean terrain;
    public final boolean trafficFlow;
    public final boolean trafficIncidents;
    public final boolean truckPreferredRoads;
    public final boolean vehicleRestriction;
    public final boolean weather;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisabledMapSettings)) {
            return false;
        }
        DisabledMapSettings disabledMapSettings = (DisabledMapSettings) obj;
        // Compares all fourteen flags with ==, so two settings are equal only when every flag
        // matches.
        return this.weather == disabledMapSettings.weather && this.trafficFlow == disabledMapSettings.trafficFlow && this.trafficIncidents == disabledMapSettings.trafficIncidents && this.vehicleRestriction == disabledMapSettings.vehicleRestriction && this.safetyCameras == disabledMapSettings.safetyCameras && this.roadExitLabels == disabledMapSettings.roadExitLabels && this.environmentalZones == disabledMapSettings.environmentalZones && this.congestionZones == disabledMapSettings.congestionZones && this.buildingFootprints == disabledMapSettings.buildingFootprints && this.extrudedBuildings == disabledMapSettings.extrudedBuildings && this.terrain == disabledMapSettings.terrain && this.landmarks == disabledMapSettings.landmarks && this.shadows == disabledMapSettings.shadows && this.truckPreferredRoads == disabledMapSettings.truckPreferredRoads;
    }

    public int hashCode() {
        // Folds the flags in constructor order with 31 as multiplier; Boolean.hashCode gives 1231
        // for true and 1237 for false, and reordering terms changes the values but stays
        // consistent with equals.
        return (((((((((((((((((((((((((Boolean.hashCode(this.weather) * 31) + Boolean.hashCode(this.trafficFlow)) * 31) + Boolean.hashCode(this.trafficIncidents)) * 31) + Boolean.hashCode(this.vehicleRestriction)) * 31) + Boolean.hashCode(this.safetyCameras)) * 31) + Boolean.hashCode(this.roadExitLabels)) * 31) + Boolean.hashCode(this.environmentalZones)) * 31) + Boolean.hashCode(this.congestionZones)) * 31) + Boolean.hashCode(this.buildingFootprints)) * 31) + Boolean.hashCode(this.extrudedBuildings)) * 31) + Boolean.hashCode(this.terrain)) * 31) + Boolean.hashCode(this.landmarks)) * 31) + Boolean.hashCode(this.shadows)) * 31) + Boolean.hashCode(this.truckPreferredRoads);
    }

    public String toString() {
        // Lists the flags in constructor order, so the printed sequence matches the constructor
        // arguments one for one.
        return "DisabledMapSettings(weather=" + this.weather + ", trafficFlow=" + this.trafficFlow + ", trafficIncidents=" + this.trafficIncidents + ", vehicleRestriction=" + this.vehicleRestriction + ", safetyCameras=" + this.safetyCameras + ", roadExitLabels=" + this.roadExitLabels + ", environmentalZones=" + this.environmentalZones + ", congestionZones=" + this.congestionZones + ", buildingFootprints=" + this.buildingFootprints + ", extrudedBuildings=" + this.extrudedBuildings + ", terrain=" + this.terrain + ", landmarks=" + this.landmarks + ", shadows=" + this.shadows + ", truckPreferredRoads=" + this.truckPreferredRoads + ")";
    }

    /**
     * Takes fourteen adjacent booleans by position; swapping two arguments still compiles, so
     * callers must match this parameter order exactly.
     */
    public DisabledMapSettings(boolean weather, boolean trafficFlow, boolean trafficIncidents, boolean vehicleRestriction, boolean safetyCameras, boolean roadExitLabels, boolean environmentalZones, boolean congestionZones, boolean buildingFootprints, boolean extrudedBuildings, boolean terrain, boolean landmarks, boolean shadows, boolean truckPreferredRoads) {
        this.weather = weather;
        this.trafficFlow = trafficFlow;
        this.trafficIncidents = trafficIncidents;
        this.vehicleRestriction = vehicleRestriction;
        this.safetyCameras = safetyCameras;
        this.roadExitLabels = roadExitLabels;
        this.environmentalZones = environmentalZones;
        this.congestionZones = congestionZones;
        this.buildingFootprints = buildingFootprints;
        this.extrudedBuildings = extrudedBuildings;
        this.terrain = terrain;
        this.landmarks = landmarks;
        this.shadows = shadows;
        this.truckPreferredRoads = truckPreferredRoads;
    }
}
