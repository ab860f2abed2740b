/*
 * Holds one double and an integer selector, and its invoke acts on the argument according to the
 * selector. Selector 0 writes the double to a DataOutputStream. Selector 1, and any other value,
 * moves a GoogleMap camera using the double narrowed to a float zoom. The two map branches differ
 * only in the number passed to factory.zzJ, 4 or 5. Each branch returns Unit on success, but a
 * RemoteException in the map calls goes to zzah$$ExternalSyntheticBUOutline0.m$1 and invoke then
 * returns null.
 */
package trucker.library.depot.data;

import android.os.Parcel;
import android.os.RemoteException;

import coil.util.DrawableUtils;

import com.google.android.gms.common.internal.zzae;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.zzah$$ExternalSyntheticBUOutline0;

import java.io.DataOutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

import trucker.common.maps.system.TruckersMapFragment;

public final class DoubleMarshaller$$ExternalSyntheticLambda0
        implements Function1
{
    /**
     * Fixed at construction; note that the constructor takes the value first and the selector
     * second.
     */
    public final int classId;
    /**
     * In the map branches this is narrowed to float, so precision beyond float is lost; for
     * example, 12.3456789012 becomes about 12.345679.
     */
    public final double value;

    public DoubleMarshaller$$ExternalSyntheticLambda0(double value, int classId)
    {
        this.classId = classId;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj)
    {
        try {
            Unit unit = null;
            switch (classId) {
                case 0:
                    {
                        // Writes the value to the stream
                        DataOutputStream stream = (DataOutputStream) obj;
                        // writeDouble writes the 8-byte big-endian IEEE 754 form, for example 1.0
                        // as 3F F0 00 00 00 00 00 00; an IOException passes through rethrow
                        // unchanged.
                        stream.writeDouble(value);
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        // Moves the map camera with a zoom update built from the value
                        GoogleMap map = (GoogleMap) obj;
                        KProperty[] properties = TruckersMapFragment.$$delegatedProperties;
                        float zoom = (float) value;
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            zaa factory = DrawableUtils.zza;
                            zzae.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                            Parcel data = factory.zza();
                            data.writeFloat(zoom);
                            Parcel reply = factory.zzJ(data, 4);
                            IObjectWrapper update = ObjectWrapper.asInterface(reply.readStrongBinder());
                            // The reply Parcel is recycled as soon as the binder has been read, so
                            // it must not be used after this line.
                            reply.recycle();
                            zzae.checkNotNull(update);
                            zaa mapDelegate = map.zza;
                            Parcel moveData = mapDelegate.zza();
                            zzc.zzg(moveData, update);
                            mapDelegate.zzc(moveData, 4);
                        } catch (RemoteException e) {
                            zzah$$ExternalSyntheticBUOutline0.m$1(e);
                            // unit is still null here, so on RemoteException invoke returns null
                            // rather than Unit, and callers must not assume a non-null result.
                            return unit;
                        }
                        unit = Unit.INSTANCE;
                        return unit;
                    }
                default:
                    {
                        // Moves the map camera with a zoom update built from the value
                        GoogleMap map = (GoogleMap) obj;
                        KProperty[] properties = TruckersMapFragment.$$delegatedProperties;
                        float zoom = (float) value;
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            zaa factory = DrawableUtils.zza;
                            zzae.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                            Parcel data = factory.zza();
                            data.writeFloat(zoom);
                            // Same steps as selector 1, except that 5 rather than 4 goes to
                            // factory.zzJ; every selector other than 0 or 1 lands in this branch.
                            Parcel reply = factory.zzJ(data, 5);
                            IObjectWrapper update = ObjectWrapper.asInterface(reply.readStrongBinder());
                            reply.recycle();
                            zzae.checkNotNull(update);
                            zaa mapDelegate = map.zza;
                            Parcel moveData = mapDelegate.zza();
                            zzc.zzg(moveData, update);
                            mapDelegate.zzc(moveData, 4);
                        } catch (RemoteException e) {
                            zzah$$ExternalSyntheticBUOutline0.m$1(e);
                            return unit;
                        }
                        unit = Unit.INSTANCE;
                        return unit;
                    }
            }
        } catch (Throwable thrown) {
            // Exceptions from any branch, checked or not, leave invoke unchanged through rethrow,
            // since Function1.invoke declares none.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
