package trucker.common.route.reporting.data;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import trucker.common.route.reporting.domain.RouteReportRepository;
import trucker.feature.voice.device.VoiceAssistantImpl$$ExternalSyntheticLambda3;
import trucker.library.firebase.data.Auth;
import trucker.library.firebase.data.Firestore;

public final class RouteReportRepositoryImpl implements RouteReportRepository {

    private static final RouteReportRepositoryImpl$Companion Companion = new RouteReportRepositoryImpl$Companion();

    public final SynchronizedLazyImpl auth$delegate;

    public final FirebaseFirestore firestore;

    public RouteReportRepositoryImpl(Auth auth, Firestore firestore) {
        // Auth is wrapped in a synchronized lazy, so nothing is read from it at construction; the
        // first access computes the value once under a lock.
        auth$delegate = (SynchronizedLazyImpl) LazyKt__LazyJVMKt.lazy(new VoiceAssistantImpl$$ExternalSyntheticLambda3(auth, 12));
        // Unlike auth, the Firestore lazy is forced right here, so building this repository
        // creates the FirebaseFirestore instance.
        this.firestore = (FirebaseFirestore) ((SynchronizedLazyImpl) firestore.level).getValue();
    }

    /**
     * Builds the path users/{uid}/route-reports/{routeReportId}, so each report sits under its
     * user's document.
     */
    public final DocumentReference routeReportDocument(String uid, String routeReportId) {
        return firestore
                .collection("users")
                .document(uid)
                .collection("route-reports")
                .document(routeReportId);
    }

}
