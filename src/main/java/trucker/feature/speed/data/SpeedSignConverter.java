package trucker.feature.speed.data;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import trucker.library.error.Errors;


import trucker.feature.speed.model.SpeedSign;
import trucker.feature.speed.model.SpeedWarning;
import trucker.library.architecture.data.Converter;

public final class SpeedSignConverter implements Converter {
    public static final SpeedSignConverter INSTANCE = new SpeedSignConverter(0);
    public static final SpeedSignConverter WARNING_INSTANCE = new SpeedSignConverter(1);

    // 0 converts speed signs, any other value converts speed warnings
    public final int kind;

    public SpeedSignConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object toDomain(Object o) {
        // The cast throws ClassCastException for a non-String input, and switching on a null
        // String throws NullPointerException.
        String value = (String) o;
        return switch (kind) {
            case 0 -> switch (value) {
                case "Always" -> SpeedSign.Enabled.Always.INSTANCE;
                case "Disabled" -> SpeedSign.Disabled.INSTANCE;
                case "Exceeding" -> SpeedSign.Enabled.Exceeding.INSTANCE;
                default -> {
                    Errors.illegalArgument("Unknown speed sign: " + value);
                    yield null;
                }
            };
            // The warning's off value is spelled "Disable", unlike the sign's "Disabled". Stored
            // strings must keep that exact spelling.
            default -> switch (value) {
                case "At" -> SpeedWarning.Enabled.At.INSTANCE;
                case "Disable" -> SpeedWarning.Disabled.INSTANCE;
                case "Over" -> SpeedWarning.Enabled.Over.INSTANCE;
                default -> {
                    Errors.illegalArgument("Unknown speed warning threshold: " + value);
                    yield null;
                }
            };
        };
    }

    @Override
    public final Object toExternal(Object o) {
        return switch (kind) {
            case 0 -> {
                SpeedSign sign = (SpeedSign) o;
                // Sign values are compared with equals, which checks only the type, so any
                // instance of a variant matches, not just INSTANCE.
                if (sign.equals(SpeedSign.Enabled.Always.INSTANCE)) {
                    yield "Always";
                } else if (sign.equals(SpeedSign.Enabled.Exceeding.INSTANCE)) {
                    yield "Exceeding";
                } else if (sign.equals(SpeedSign.Disabled.INSTANCE)) {
                    yield "Disabled";
                }
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                yield null;
            }
            default -> {
                SpeedWarning warning = (SpeedWarning) o;
                // Only the class is written, not the threshold. An Over built with Speed(3.0)
                // becomes "Over" and reads back as Over.INSTANCE with DEFAULT_OVER_THRESHOLD.
                if (warning instanceof SpeedWarning.Enabled.At) {
                    yield "At";
                } else if (warning instanceof SpeedWarning.Enabled.Over) {
                    yield "Over";
                } else if (warning instanceof SpeedWarning.Disabled) {
                    yield "Disable";
                }
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                yield null;
            }
        };
    }
}
