package trucker.common.android.model;

/**
 * Stateless, so any two instances are equal and hash identically.
 */
public final class DeepLinkHost {
    /** One of IntentParamsConverter.APP_LINK_HOSTS, as the manifest's app link filter names it. */
    public final String host = "truckapp.example";

    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof DeepLinkHost;
    }

    @Override
    public final int hashCode() {
        return -904837458;
    }

    @Override
    public final String toString() {
        return "DeepLinkHost(host=" + host + ")";
    }
}
