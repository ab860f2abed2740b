/*
 * Converts an id between its String and UUID forms. It also logs AppsFlyer attribution and
 * conversion callbacks, writing data at debug level and failures at error level.
 */
package trucker.common.analytic.data;

import trucker.library.logging.ViewTree;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;
import java.util.UUID;

import trucker.library.architecture.data.Converter;

public final class UuidConverter implements Converter, AppsFlyerConversionListener {

    public final static UuidConverter INSTANCE = new UuidConverter();

    @Override
    public void onAppOpenAttribution(Map map) {
        ViewTree.logD(this,
                "AppsFlyer app open attribution: "
                        + map
        );
    }

    @Override
    public void onAttributionFailure(String s) {
        ViewTree.logE(this,
                "AppsFlyer attribution failed: "
                        + s
        );
    }

    @Override
    public void onConversionDataFail(String s) {
        ViewTree.logE(this,
                "AppsFlyer conversion data failed: "
                        + s
        );
    }

    @Override
    public void onConversionDataSuccess(Map map) {
        ViewTree.logD(this,
                "AppsFlyer conversion data: "
                        + map
        );
    }

    @Override
    public Object toDomain(Object external) {
        // Input must be a String; UUID.fromString throws IllegalArgumentException when the text is
        // not a valid UUID.
        String s = (String) external;
        return UUID.fromString(s);
    }

    @Override
    public Object toExternal(Object domain) {
        UUID u = (UUID) domain;
        // toString always gives 36 lowercase hex and hyphen characters, so an uppercase input
        // comes back lowercased after a round trip.
        return u.toString();
    }
}
