/*
 * Turns a pair of fuel price strings into one display label through a ResourceStringFormat. The
 * first value feeds the diesel label and the second feeds the def label. When both are present,
 * one combined label receives both values.
 */
package trucker.common.place.detail.presentation;

import com.truckersreport.hammer.R;

import kotlin.Pair;
import kotlin.text.StringsKt;

import trucker.library.text.system.ResourceStringFormat;

public final class FuelFormat {

    public final ResourceStringFormat stringFormat;

    public FuelFormat(final ResourceStringFormat stringFormat) {
        this.stringFormat = stringFormat;
    }

    public final String format(final Pair<String, String> pair) {
        // Nulls become empty strings, so the blank checks below treat a null price like a missing
        // one.
        final String first = pair.getFirst() == null ? "" : pair.getFirst();
        final String second = pair.getSecond() == null ? "" : pair.getSecond();
        final boolean isFirstBlank = StringsKt.isBlank(first);
        final boolean isSecondBlank = StringsKt.isBlank(second);
        // Choice order: both non-blank gives the combined label; for ("3.99", " "), only the first
        // is non-blank, so the diesel label gets "3.99".
        if(!isFirstBlank && !isSecondBlank) {
            return stringFormat.getString(R.string.poi_detail_fuel_price_label,
                    first, second);
        }
        if(!isFirstBlank) {
            return stringFormat.getString(R.string.poi_detail_fuel_price_diesel_label,
                    first);
        }
        if(!isSecondBlank) {
            return stringFormat.getString(R.string.poi_detail_fuel_price_def_label,
                    second);
        }
        // Both values were null or blank, so there is no label to show.
        return "";
    }
}
