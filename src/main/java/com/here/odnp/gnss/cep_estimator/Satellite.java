/*
 * Mutable record of one satellite's latest GNSS status (sky position, signal strength, use in fix)
 * plus the multipath and tracking state from measurement events, filled in by GnssEventManager.
 * calculateUid builds its map key from constellation and svid. toString renders the multipath
 * value and the state bitmask as readable names.
 */
package com.here.odnp.gnss.cep_estimator;

import android.location.GnssMeasurement;

import java.lang.reflect.Field;

class Satellite {
    /**
     * elapsedRealtimeNanos of the last status or matched measurement; GnssEventManager removes the
     * satellite once this is more than two seconds old.
     */
    public long lastUpdateElapsedNanos;
    public float azimuth;
    public int constellation;
    public float elevation;
    /**
     * Carrier-to-noise density in dB-Hz, taken from GnssStatus.getCn0DbHz.
     */
    public float snr;
    public int svId;
    public boolean usedInFix;
    public int uid;
    /**
     * These two stay at their unknown values until a measurement for this satellite arrives.
     */
    public int multipathIndicator = GnssMeasurement.MULTIPATH_INDICATOR_UNKNOWN;
    public int state = GnssMeasurement.STATE_UNKNOWN;

    @Override
    public String toString() {
        return "Satellite{" +
                "uid=" + uid +
                ", svId=" + svId +
                ", used=" + usedInFix +
                ", const=" + constellation +
                ", elev=" + elevation +
                ", az=" + azimuth +
                ", snr=" + snr +
                ", multipath=" + multipathToString(multipathIndicator) +
                ", state=" + stateToString(state) +
                '}';
    }

    /**
     * Unknown and any unrecognised value both print UNKNOWN.
     */
    private static String multipathToString(int indicator) {
        switch (indicator) {
            case GnssMeasurement.MULTIPATH_INDICATOR_DETECTED:
                return "DETECTED";
            case GnssMeasurement.MULTIPATH_INDICATOR_NOT_DETECTED:
                return "NOT_DETECTED";
            case GnssMeasurement.MULTIPATH_INDICATOR_UNKNOWN:
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Treats state as a bitmask and joins the names of set flags with '|', so CODE_LOCK (1) plus
     * BIT_SYNC (2) gives 3 and prints CODE_LOCK|BIT_SYNC.
     */
    private static String stateToString(int state) {
        if (state == GnssMeasurement.STATE_UNKNOWN) {
            return "UNKNOWN(0)";
        }
        StringBuilder sb = new StringBuilder();
        appendState(sb, state, GnssMeasurement.STATE_CODE_LOCK, "CODE_LOCK");
        appendState(sb, state, GnssMeasurement.STATE_BIT_SYNC, "BIT_SYNC");
        appendState(sb, state, GnssMeasurement.STATE_SUBFRAME_SYNC, "SUBFRAME_SYNC");
        appendState(sb, state, GnssMeasurement.STATE_TOW_DECODED, "TOW_DECODED");
        appendState(sb, state, GnssMeasurement.STATE_MSEC_AMBIGUOUS, "MSEC_AMBIGUOUS");
        appendState(sb, state, GnssMeasurement.STATE_SYMBOL_SYNC, "SYMBOL_SYNC");
        appendState(sb, state, GnssMeasurement.STATE_GLO_STRING_SYNC, "GLO_STRING_SYNC");
        appendState(sb, state, GnssMeasurement.STATE_GLO_TOD_DECODED, "GLO_TOD_DECODED");
        // These flags are looked up by name at run time; where the platform lacks the constant,
        // getField throws and the flag is simply left out.
        try { appendStateReflective(sb, state, "STATE_BDS_D2_BIT_SYNC", "BDS_D2_BIT_SYNC"); } catch (Throwable ignore) {}
        try { appendStateReflective(sb, state, "STATE_BDS_D2_SUBFRAME_SYNC", "BDS_D2_SUBFRAME_SYNC"); } catch (Throwable ignore) {}
        try { appendStateReflective(sb, state, "STATE_GAL_E1BC_CODE_LOCK", "GAL_E1BC_CODE_LOCK"); } catch (Throwable ignore) {}
        try { appendStateReflective(sb, state, "STATE_GAL_E1C_2ND_CODE_LOCK", "GAL_E1C_2ND_CODE_LOCK"); } catch (Throwable ignore) {}
        try { appendStateReflective(sb, state, "STATE_SBAS_SYNC", "SBAS_SYNC"); } catch (Throwable ignore) {}
        // Reached when only unnamed bits are set; the raw value then prints in hex.
        if (sb.length() == 0) {
            sb.append("0x").append(Integer.toHexString(state));
        }
        return sb.toString();
    }

    /**
     * Adds the separator only before the second and later labels.
     */
    private static void appendState(StringBuilder sb, int state, int mask, String label) {
        if ((state & mask) != 0) {
            if (sb.length() > 0) sb.append('|');
            sb.append(label);
        }
    }

    private static void appendStateReflective(StringBuilder sb, int state, String fieldName, String label) throws Exception {
        Field f = GnssMeasurement.class.getField(fieldName);
        int mask = f.getInt(null);
        appendState(sb, state, mask, label);
    }

    /**
     * Shifts the constellation into the upper 16 bits and adds svid, so constellation 3, svid 12
     * gives 3*65536+12 = 196620; pairs with svid from 0 to 65535 get distinct keys.
     */
    public static int calculateUid(int constellation, int svid) {
        return (constellation << 16) + svid;
    }
}
