/*
 * Builds a map of analytics parameters from a TruckSpec, one entry per property, with the enum
 * properties as constant names and the measurements as their String.valueOf text.
 */
package trucker.common.guidance.data;

import java.util.LinkedHashMap;
import java.util.Map;

import trucker.common.unit.model.TruckSpec;
import trucker.library.architecture.data.ExternalConverter;

/**
 * The truck spec as analytics parameters: its kind, category and trailers by name, the rest as
 * their text.
 */
public final class TruckSpecTrackingConverter implements ExternalConverter<TruckSpec, Map<String, String>> {
    @Override
    public Map<String, String> toExternal(TruckSpec spec) {
        // LinkedHashMap keeps insertion order, so the parameters come out in the order put below.
        // The enum values are constant names, so renaming a constant changes the reported value.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("truck_type", spec.getTruckType().name());
        params.put("category", spec.getCategory().name());
        params.put("trailers", spec.getNumberOfTrailers().name());
        params.put("height", String.valueOf(spec.getHeight()));
        params.put("length", String.valueOf(spec.getLength()));
        params.put("width", String.valueOf(spec.getWidth()));
        params.put("gross_weight", String.valueOf(spec.getGrossWeight()));
        params.put("weight_per_axle", String.valueOf(spec.getWeightPerAxle()));
        return params;
    }
}
