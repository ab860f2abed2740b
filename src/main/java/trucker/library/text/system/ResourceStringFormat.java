/*
 * Thin wrapper that resolves string resources by id, either plain or with format arguments,
 * through the held Resources.
 */
package trucker.library.text.system;

import android.content.res.Resources;

import java.util.Arrays;

public final class ResourceStringFormat {
    public final Resources resources;

    public ResourceStringFormat(Resources res) {
        this.resources = res;
    }

    public final String getString(int i, Object... objArr) {
        // The varargs array is copied before it is handed on, so the caller's array is not passed
        // through. A null array throws on length.
        Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
        return this.resources.getString(i, copyOf);
    }

    public final String getString(int i) {
        return this.resources.getString(i);
    }
}
