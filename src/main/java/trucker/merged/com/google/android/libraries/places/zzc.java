/*
 * Builds an object graph from a zzd's fields and a zzqq options value, and keeps only the top
 * result in zzD. The statements follow the dependency chain: each wrapper or factory is created
 * after the objects it takes. Settings and caches come first, then the session, results and
 * request factories, then zzD, and last the widget and detail factories that all take zzD.
 */
package trucker.merged.com.google.android.libraries.places;

import com.google.android.libraries.places.*;

import com.google.android.libraries.places.internal.zzbwl;
import com.google.android.libraries.places.internal.zzbwt;
import com.google.android.libraries.places.internal.zzgj;
import com.google.android.libraries.places.internal.zzgk;
import com.google.android.libraries.places.internal.zzgq;
import com.google.android.libraries.places.internal.zzgx;
import com.google.android.libraries.places.internal.zzif;
import com.google.android.libraries.places.internal.zzim;
import com.google.android.libraries.places.internal.zziy;
import com.google.android.libraries.places.internal.zzkk;
import com.google.android.libraries.places.internal.zzkm;
import com.google.android.libraries.places.internal.zzlj;
import com.google.android.libraries.places.internal.zzml;
import com.google.android.libraries.places.internal.zzmu;
import com.google.android.libraries.places.internal.zznq;
import com.google.android.libraries.places.internal.zzod;
import com.google.android.libraries.places.internal.zzog;
import com.google.android.libraries.places.internal.zzpg;
import com.google.android.libraries.places.internal.zzpk;
import com.google.android.libraries.places.internal.zzpm;
import com.google.android.libraries.places.internal.zzpn;
import com.google.android.libraries.places.internal.zzpo;
import com.google.android.libraries.places.internal.zzqb;
import com.google.android.libraries.places.internal.zzqq;
import com.google.android.libraries.places.internal.zzqz;
import com.google.android.libraries.places.internal.zzwm;
import com.google.android.libraries.places.internal.zzwz;
import com.google.android.libraries.places.internal.zzyd;
import com.google.android.libraries.places.widget.internal.placedetails.zzcc;
import com.google.android.libraries.places.widget.internal.placedetails.zzf;
import com.google.gson.stream.JsonReader$1;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import io.perfmark.Link;

public final class zzc {
    /**
     * Assigned once in the constructor and then passed to every zzwz factory, so it must be set
     * before those factories are built.
     */
    public final zzbwl zzD;

    public zzc(zzd modules, zzqq options) {
        zzpm settings = modules.zzc;
        zzbwl settingsHolder = zzbwl.zza(settings);
        zzpo cacheProvider = modules.zze;
        // The zzkm type is reused with different integer tags: 3 for the cache provider, 1 and 2
        // for the auth provider, 0 for the network provider.
        zzkm cacheFactory = new zzkm(cacheProvider, 3);
        zzpk authProvider = modules.zzf;
        // Reading a static field makes the JVM run zznq's static initialiser if it has not yet
        // run; zzog, zzml and zzmu are read the same way below.
        int initFlag = zznq.$r8$clinit;
        zzkm authFactory = new zzkm(authProvider, 1);
        zzkm authTokenFactory = new zzkm(authProvider, 2);
        zzgk optionsWrapper = zzgk.zza(options);
        zzgk defaultWrapper;
        // defaultWrapper is taken from the static zzgk.zza inside this call and passed again
        // later, twice to zzkk and once to zzif.
        zzbwl settingsLoader = zzbwl.zza(new zzqb(settings, defaultWrapper = zzgk.zza, 0));
        zzqz sessionHolder = modules.zzj;
        // Needs settingsLoader and optionsWrapper, which is why both are built first;
        // sessionSource later names this same object.
        zzbwl sessionProvider = zzbwl.zza(new zzgx(sessionHolder, optionsWrapper, settingsLoader));
        int initFlag1 = zzog.$r8$clinit;
        zzbwt configHolder = modules.zzh;
        int initFlag2 = zzml.$r8$clinit;
        int initFlag3 = zzmu.$r8$clinit;
        zzbwl resultsProvider = zzbwl.zza(new zzod(settingsHolder, cacheFactory, authFactory, authTokenFactory, sessionProvider, configHolder));
        zzpn networkProvider = modules.zzd;
        zzpg threadPool = modules.zzk;
        zzgq networkExecutor = new zzgq(networkProvider, threadPool, 0);
        zzgq configExecutor = new zzgq(networkProvider, configHolder, 1);
        zzgk defaultRequest = new zzgk(defaultWrapper, 3);
        zzkm networkFactory = new zzkm(networkProvider, 0);
        zzbwl clockProvider = modules.zzm;
        zzbwl schedulerProvider = modules.zzn;
        zzlj loaderFactory = new zzlj(networkProvider, clockProvider, settingsHolder, networkFactory, schedulerProvider);
        zzbwl loggerProvider = modules.zzs;
        zziy loggerFactory = new zziy(loggerProvider, networkFactory, 0);
        zzbwl timerProvider = modules.zzl;
        zzgj callbackHolder = modules.zzr;
        zzbwl sessionSource;
        // Takes thirteen arguments in a fixed positional order, and defaultWrapper fills the last
        // two.
        zzkk requestFactory = new zzkk(settingsHolder, settingsLoader, timerProvider, sessionSource = sessionProvider, configHolder, defaultRequest, networkFactory, schedulerProvider, loaderFactory, callbackHolder, loggerFactory, defaultWrapper, defaultWrapper);
        zzbwl executorProvider = modules.zzu;
        zzbwt configHandle;
        // configHandle is another name for configHolder, so one zzbwt reaches zzod, zzif and the
        // first zzwz.
        zzD = zzbwl.zza(new zzif(settingsHolder, resultsProvider, networkExecutor, configExecutor, sessionSource, configHandle = configHolder, requestFactory, executorProvider, defaultWrapper));
        // The same zzqb type as settingsLoader, but built over the session holder and options with
        // tag 1 instead of tag 0.
        zzbwl sessionWrapper = zzbwl.zza(new zzqb(sessionHolder, optionsWrapper, 1));
        zzbwl defaultProvider = modules.zza;
        zzwz detailsFactory = new zzwz(zzD, sessionWrapper, defaultProvider, configHandle);
        zzgk detailsWrapper = zzgk.zza(new zzcc(detailsFactory));
        // modules.zzh is final, so configHolder2 is the same object as configHolder, and all four
        // zzwz factories get identical arguments.
        zzbwt configHolder2 = modules.zzh;
        zzwz widgetFactory = new zzwz(zzD, sessionWrapper, defaultProvider, configHolder2);
        zzgk widgetWrapper = zzgk.zza(new zzyd(widgetFactory));
        zzgk.zza(new zzim(17));
        zzwz placeDetailsFactory = new zzwz(zzD, sessionWrapper, defaultProvider, configHolder2);
        zzgk placeDetailsWrapper = zzgk.zza(new zzf(placeDetailsFactory));
        // The same reference as networkProvider, read again from the final modules.zzd field, and
        // paired with each of the four wrappers under tags 5, 2, 4 and 3.
        zzpn networkHolder = modules.zzd;
        new zzqb(networkHolder, placeDetailsWrapper, 5);
        zzgk.zza(new JsonReader$1(18));
        zzgk.zza(new QRCodeWriter(18));
        zzwz componentFactory = new zzwz(zzD, sessionWrapper, defaultProvider, configHolder2);
        zzgk componentWrapper = zzgk.zza(new zzwm(componentFactory));
        new zzqb(networkHolder, componentWrapper, 2);
        zzgk.zza(new QRCodeWriter(17));
        zzgk.zza(new JsonReader$1(17));
        new zzqb(networkHolder, detailsWrapper, 4);
        zzgk.zza(new Link(17));
        zzgk.zza(new MultiFormatWriter(17));
        new zzqb(networkHolder, widgetWrapper, 3);
        zzgk.zza(new PDF417Writer(18));
    }
}
