package trucker.common.devtools.data;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import trucker.library.error.Errors;

import java.util.ArrayList;
import java.util.Set;

import kotlin.collections.CollectionsKt;


import trucker.common.devtools.model.DevTools;
import trucker.common.route.model.Routing;
import trucker.library.architecture.data.Converter;

/**
 * One class serves as two converters. INSTANCE maps a Boolean to a DevTools value, and INSTANCE$1
 * maps a set of setting names to a set of Routing.DevToolsSettings.
 */
public final class DevToolsConverter implements Converter {

    /**
     * Shared instances. classId is final, so each instance keeps its mode for life.
     */
    public static final DevToolsConverter INSTANCE = new DevToolsConverter(0);
    public static final DevToolsConverter INSTANCE$1 = new DevToolsConverter(1);
    // 0 converts the enabled flag, any other value converts the settings set
    public final int classId;

    public DevToolsConverter(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object toDomain(Object arg) {
        // The mode decides how arg is cast: a Boolean for 0, otherwise a Set of String. A
        // mismatched type throws ClassCastException.
        switch (this.classId) {
            case 0:
                // true maps to Enabled and false to Disabled; a null Boolean throws on unboxing.
                return ((Boolean) arg).booleanValue() ? DevTools.Enabled.INSTANCE : DevTools.Disabled.INSTANCE;
            default:
                Iterable<String> iterable = (Set<String>) arg;
                // Capacity equals the set size because each name maps to exactly one setting.
                ArrayList arrayList = new ArrayList(((Set<String>) arg).size());
                for (String str : iterable) {
                    Routing.DevToolsSettings settings;
                    // The hashCode switch only narrows the candidates. equals confirms the exact
                    // name, so another string with a colliding hash still reaches the error path.
                    switch (str.hashCode()) {
                        case -1897032468:
                            if (str.equals("SHOW_CORRIDOR")) {
                                settings = Routing.DevToolsSettings.SHOW_CORRIDOR;
                                break;
                            } else {
                                Errors.illegalArgument("Unknown devToolsSettings ".concat(str));
                                return null;
                            }
                        case 197988804:
                            if (str.equals("GLOBAL_SEARCH")) {
                                settings = Routing.DevToolsSettings.GLOBAL_SEARCH;
                                break;
                            } else {
                                Errors.illegalArgument("Unknown devToolsSettings ".concat(str));
                                return null;
                            }
                        case 1670322564:
                            if (str.equals("ALWAYS_CAR")) {
                                settings = Routing.DevToolsSettings.ALWAYS_CAR;
                                break;
                            } else {
                                Errors.illegalArgument("Unknown devToolsSettings ".concat(str));
                                return null;
                            }
                        // Any unknown name ends the whole conversion: settings already mapped are
                        // discarded and null is returned.
                        default:
                            Errors.illegalArgument("Unknown devToolsSettings ".concat(str));
                            return null;
                    }
                    arrayList.add(settings);
                }
                return CollectionsKt.toSet(arrayList);
        }
    }

    @Override
    public final Object toExternal(Object arg) {
        switch (this.classId) {
            case 0:
                DevTools internal = (DevTools) arg;
                // Only Enabled yields true; Disabled and any other DevTools value yield false.
                return Boolean.valueOf(internal.equals(DevTools.Enabled.INSTANCE));
            default:
                Iterable iterable = (Set) arg;
                ArrayList arrayList = new ArrayList(((Set<String>) arg).size());
                for (Object obj : iterable) {
                    // Names are chosen by ordinal (0 is ALWAYS_CAR, 1 is GLOBAL_SEARCH, 2 is
                    // SHOW_CORRIDOR), so reordering the enum constants changes the output. A null
                    // element throws here.
                    int ordinal = ((Routing.DevToolsSettings) obj).ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                obj = "SHOW_CORRIDOR";
                            } else {
                                // An ordinal past 2 ends the conversion, and null is returned
                                // after this call.
                                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                                return null;
                            }
                        } else {
                            obj = "GLOBAL_SEARCH";
                        }
                    } else {
                        obj = "ALWAYS_CAR";
                    }
                    arrayList.add(obj);
                }
                return CollectionsKt.toSet(arrayList);
        }
    }
}
