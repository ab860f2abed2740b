/*
 * Builds the shared module fields that zzc reads, starting from one zzpl environment. The
 * constructor assigns them in dependency order: the environment wrapper feeds zzc and zzd, zzd
 * feeds zze, zzf and zzk, and the config and session source feed zzj, zzr and zzu.
 */
package trucker.merged.com.google.android.libraries.places;

import com.google.android.libraries.places.*;

import com.google.android.libraries.places.internal.zzbwl;
import com.google.android.libraries.places.internal.zzbws;
import com.google.android.libraries.places.internal.zzbwt;
import com.google.android.libraries.places.internal.zzfe;
import com.google.android.libraries.places.internal.zzff;
import com.google.android.libraries.places.internal.zzgj;
import com.google.android.libraries.places.internal.zzgk;
import com.google.android.libraries.places.internal.zzgx;
import com.google.android.libraries.places.internal.zziy;
import com.google.android.libraries.places.internal.zzoy;
import com.google.android.libraries.places.internal.zzpa;
import com.google.android.libraries.places.internal.zzpc;
import com.google.android.libraries.places.internal.zzpe;
import com.google.android.libraries.places.internal.zzpg;
import com.google.android.libraries.places.internal.zzpk;
import com.google.android.libraries.places.internal.zzpl;
import com.google.android.libraries.places.internal.zzpm;
import com.google.android.libraries.places.internal.zzpn;
import com.google.android.libraries.places.internal.zzpo;
import com.google.android.libraries.places.internal.zzqz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class zzd {
    public final zzgj zzr;
    public final zzbwl zzm;
    public final zzpm zzc;
    public final zzpo zze;
    public final zzbwt zzh;
    public final zzbwl zza;
    public final zzbwl zzu;
    public final zzpn zzd;
    public final zzbwl zzs;
    public final zzd zzv;
    public final zzqz zzj;
    public final zzbwl zzn;
    public final zzpk zzf;
    public final zzpg zzk;
    public final zzbwl zzl;

    public zzd(zzpl environment) {
        this.zzv = this;
        this.zza = zzbwl.zza(zzfe.zza$1);
        zzgk environmentWrapper = zzgk.zza(environment);
        this.zzc = new zzpm(environmentWrapper);
        this.zzd = new zzpn(environmentWrapper);
        // zzd must already be assigned here, since both zze and zzf are built from it.
        this.zze = new zzpo(this.zzd);
        this.zzf = new zzpk(this.zzd);
        zzgk cacheWrapper = new zzgk(this.zze, 4);
        zzff defaultConfig = zzfe.zza_3;
        // The config's two fields are set directly after it is constructed and before it is stored
        // in the final zzh and passed to the session source.
        zzbwt config = new zzbwt();
        config.zzc = zzbwt.zza;
        config.zzb = defaultConfig;
        this.zzh = config;
        // One session source is shared by zzj, by the list wrapper feeding zzr, and by zzu, so all
        // three receive the same object.
        zzbwl sessionSource = zzbwl.zza(new zziy(this.zze, this.zzh, 2));
        this.zzj = new zzqz(cacheWrapper, sessionSource);
        this.zzk = new zzpg(this.zzd);
        this.zzl = zzbwl.zza(zzpe.zza_3);
        this.zzm = zzbwl.zza(zzpa.zza);
        // Depends on zzm, which is why zzm is assigned on the line before.
        this.zzn = zzbwl.zza(new zziy(this.zzd, this.zzm, 1));
        zzgk listWrapper = new zzgk(sessionSource, 2);
        int classInit = zzbws.$r8$clinit;
        // The provider set gets a one-element list holding listWrapper, with the immutable
        // Collections.EMPTY_LIST as its second collection.
        List providers = new ArrayList<>(1);
        List emptyList = Collections.EMPTY_LIST;
        providers.add(listWrapper);
        zzbws providerSet = new zzbws(providers, emptyList);
        zzgk setWrapper = new zzgk(providerSet, 0);
        this.zzr = new zzgj(setWrapper);
        this.zzs = zzbwl.zza(zzoy.zza_3);
        zzbwl executorSource = zzbwl.zza(zzpc.zza_3);
        // Combines the executor source, the shared session source and the config held in zzh.
        this.zzu = zzbwl.zza(new zzgx(executorSource, sessionSource, this.zzh));
    }
}
