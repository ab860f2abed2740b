/*
 * Turns date strings into epoch milliseconds using SimpleDateFormat in the default locale; when
 * parsing fails, it logs the error and returns null instead of throwing.
 */
package trucker.common.datetime.data.converter;

import trucker.library.logging.AppLog;
import trucker.library.logging.ViewTree;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateConverter {

    public static final DateConverter INSTANCE = new DateConverter();

    public final Long parseTimezoneDateString(String dateString) {
        // A new formatter is built on every call, so calls share no parser state; the trailing
        // zone field fixes which instant the text denotes.
        SimpleDateFormat stringDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZZZZ", Locale.getDefault());
        try {
            Date parse = stringDateFormat.parse(dateString);
            if (parse != null) {
                return Long.valueOf(parse.getTime());
            }
            return null;
        } catch (ParseException e) {
            // A ParseException is logged and reported as null, so callers must handle a null
            // result.
            ViewTree.logE(this, e);
            return null;
        }
    }

    /**
     * The date in the given pattern as epoch milliseconds, or null when it does not parse.
     */
    public static Long parse(String dateString, String pattern) {
        try {
            // SimpleDateFormat.parse reads from the start of the text and may ignore trailing
            // characters; an invalid pattern throws IllegalArgumentException, which this catch
            // does not handle.
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateString);
            return date != null ? Long.valueOf(date.getTime()) : null;
        } catch (ParseException e) {
            AppLog.logE(INSTANCE, e);
            return null;
        }
    }
}
