/*
 * An empty final class that implements zzpv and adds no members.
 */
package trucker.merged.com.google.android.libraries.places;

import com.google.android.libraries.places.*;

import com.google.android.libraries.places.internal.zzpv;

public final class zza implements zzpv {
}
