/*
 * Stores route reports in Firestore under the signed-in user at users/{uid}/route-reports/{id}.
 * Each store method first resolves that document through the current auth user and returns without
 * writing when nobody is signed in. The initial report is written whole, the selected and finished
 * roads are merged in as single fields, and locations go into a subcollection. The three document
 * writes log their outcome through RouteReportSuccessLog and RouteReportFailureLog.
 */
package trucker.common.route.reporting.data;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.Collections;

import kotlin.Lazy;
import kotlin.LazyKt;

import trucker.common.route.reporting.domain.RouteReportRepository;
import trucker.library.firebase.data.Auth;
import trucker.library.firebase.data.AuthUserIdKt;
import trucker.library.firebase.data.Firestore;

public final class RouteReportRepositoryImpl implements RouteReportRepository {

    public static final class Companion {}

    private static final Companion Companion = new Companion();

    public final Lazy<FirebaseAuth> auth$delegate;

    public final FirebaseFirestore firestore;

    public RouteReportRepositoryImpl(Auth auth, Firestore firestore) {
        // Only the FirebaseAuth instance is fetched lazily, once; the user id is read anew on
        // every store call, so a sign-in after construction is seen.
        auth$delegate = LazyKt.lazy(auth::getValue);
        this.firestore = firestore.getValue();
    }

    public final DocumentReference routeReportDocument(String uid, String routeReportId) {
        return firestore
                .collection("users")
                .document(uid)
                .collection("route-reports")
                .document(routeReportId);
    }

    /** The report's document for the signed-in user; null when nobody is signed in. */
    private DocumentReference document(String routeReportId) {
        String uid = AuthUserIdKt.getUserId(auth$delegate.getValue());
        return uid == null ? null : routeReportDocument(uid, routeReportId);
    }

    /** Writes the report as planned and calculated, replacing an earlier one under the same id. */
    public final void storeInitial(String routeReportId, FbInitialRouteReport report) {
        DocumentReference document = document(routeReportId);
        if (document == null) return;
        // Set without options replaces the whole document, so calling this again with the same id
        // also drops roadSelected and roadFinished written before.
        document.set(report)
                .addOnSuccessListener(new RouteReportSuccessLog(this, 1)::invoke)
                .addOnFailureListener(new RouteReportFailureLog(this, 1));
    }

    /** Adds the road the driver chose to the report. */
    public final void storeSelectedRoad(String routeReportId, FbRoadSelected road) {
        DocumentReference document = document(routeReportId);
        if (document == null) return;
        // Merge keeps the fields written by storeInitial and replaces only roadSelected; a plain
        // set would wipe the rest of the report.
        document.set(Collections.singletonMap("roadSelected", road), SetOptions.merge())
                .addOnSuccessListener(new RouteReportSuccessLog(this, 2)::invoke)
                .addOnFailureListener(new RouteReportFailureLog(this, 2));
    }

    /** Adds one position along the driven road to the report's locations. */
    public final void storeLocation(String routeReportId, FbLocation location) {
        DocumentReference document = document(routeReportId);
        if (document == null) return;
        // Add creates a new document with a generated id on each call, so every position becomes
        // its own entry.
        document.collection("locations").add(location);
    }

    /** Adds how and where the road ended to the report. */
    public final void storeFinishedRoad(String routeReportId, FbRoadFinished road) {
        DocumentReference document = document(routeReportId);
        if (document == null) return;
        document.set(Collections.singletonMap("roadFinished", road), SetOptions.merge())
                .addOnSuccessListener(new RouteReportSuccessLog(this, 0)::invoke)
                .addOnFailureListener(new RouteReportFailureLog(this, 0));
    }
}
