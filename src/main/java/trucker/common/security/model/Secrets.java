/*
 * Immutable bundle of settings for six outside services, one field each, with value equality,
 * hashing and text all built from those fields in declaration order.
 */
package trucker.common.security.model;


public final class Secrets {
    public final HereAccessKey here;
    public final Maps maps;
    public final Weather weather;
    public final TruckerApi truckerApi;
    public final RevenueCat revenueCat;
    public final AppsFlyer appsFlyer;

    public Secrets(HereAccessKey here, Maps maps, Weather weather, TruckerApi truckerApi, RevenueCat revenueCat,
            AppsFlyer appsFlyer) {
        this.here = here;
        this.maps = maps;
        this.weather = weather;
        this.truckerApi = truckerApi;
        this.revenueCat = revenueCat;
        this.appsFlyer = appsFlyer;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Secrets)) return false;
        Secrets secrets = (Secrets) o;
        // Two Secrets are equal when every field is equal by its own equals; a null field here
        // makes the comparison throw NullPointerException.
        return here.equals(secrets.here)
                && maps.equals(secrets.maps)
                && weather.equals(secrets.weather)
                && truckerApi.equals(secrets.truckerApi)
                && revenueCat.equals(secrets.revenueCat)
                && appsFlyer.equals(secrets.appsFlyer);
    }

    @Override
    public final int hashCode() {
        // The result works out to 31^5·here + 31^4·maps key + 31^3·weather + 31^2·truckerApi key +
        // 31·revenueCat key + appsFlyer key hash, wrapping on int overflow; four fields add the
        // hash of one key string rather than of the whole object.
        int hash = ((here.hashCode() * 31 + maps.getApiKey().hashCode()) * 31);
        hash = (((((weather.hashCode() + hash) * 31 + truckerApi.getTruckerApiKey().hashCode()) * 31) + revenueCat.getApiKey().hashCode()) * 31);
        return appsFlyer.getDevKey().hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Secrets(here=" + here + ", maps=" + maps + ", weather=" + weather
                + ", truckerApi=" + truckerApi + ", revenueCat=" + revenueCat
                + ", appsFlyer=" + appsFlyer + ')';
    }
}
