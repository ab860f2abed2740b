/*
 * Value type wrapping a java.net.URL, with equality, hashing and the printed form all taken from
 * that URL.
 */
package trucker.library.link.model;

import java.net.URL;

public final class Link {

    @org.jetbrains.annotations.NotNull
    public final URL url;

    public Link(@org.jetbrains.annotations.NotNull URL url) {
        this.url = url;
    }

    @Override
    public final String toString() {
        return "Link(url=" + url + ')';
    }

    @Override
    public final int hashCode() {
        return url.hashCode();
    }

    @Override
    public final boolean equals(@org.jetbrains.annotations.Nullable java.lang.Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Link))
            return false;
        Link data = (trucker.library.link.model.Link) other;
        return this.url.equals(data.url);
    }
}
