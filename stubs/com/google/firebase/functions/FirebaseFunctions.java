// Stand-in for Firebase Functions (not served): the app's callable functions, run in-process for the
// signed-in user on the Firestore stand-in of the same FirebaseApp.
//   sendFirebaseToken {token}              keeps the messaging token at users/{uid}/tokens/{token}
//   applyMessageOffer {chatId, messageId}  sets applied_at on the unexpired job offer
//                                          users/{uid}/chats/{chatId}/messages/{messageId}
//   markOfferPresented {chatId, messageId} sets presented_at on that offer, once
//   getSecrets                             the service keys of this machine's stand-ins (no sign-in needed):
//                                          presence is all that the HERE and web API stand-ins check
//                                          (no AppsFlyer key: no attribution service runs here, so the app leaves it off)
// With no active network every call fails with UNAVAILABLE. Any other name fails with NOT_FOUND; a call without a signed-in user fails with UNAUTHENTICATED.
package com.google.firebase.functions;

import android.net.ConnectivityManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.HashMap;
import java.util.Map;

public class FirebaseFunctions {
    private final FirebaseApp app;

    private FirebaseFunctions(FirebaseApp app) {
        this.app = app;
    }

    /** Every region runs the same in-process functions. */
    public static FirebaseFunctions getInstance(String region) {
        return new FirebaseFunctions(FirebaseApp.getInstance());
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    Task<HttpsCallableResult> run(String name, Object data) {
        if (app.getApplicationContext().getSystemService(ConnectivityManager.class).getActiveNetwork() == null) {
            return fail("UNAVAILABLE", "No network");
        }
        if (name.equals("getSecrets")) {
            Map<String, Object> keys = new HashMap<>();
            for (String key : new String[] {"hereAccessKeyId", "hereAccessKeySecret", "mapsApiKey", "weatherClientId",
                    "weatherSecretKey", "truckerApiKey", "revenueCatApiKey"}) {
                keys.put(key, "local-" + key);
            }
            return Tasks.forResult(new HttpsCallableResult(keys));
        }
        FirebaseUser user = FirebaseAuth.getInstance(app).getCurrentUser();
        if (user == null) return fail("UNAUTHENTICATED", "The function must be called while signed in.");
        Map<?, ?> args = data instanceof Map ? (Map<?, ?>) data : new HashMap<>();
        DocumentReference userDoc = FirebaseFirestore.getInstance(app).collection("users").document(user.getUid());
        Timestamp now = Timestamp.now();
        switch (name) {
            case "sendFirebaseToken": {
                Object token = args.get("token");
                if (!(token instanceof String) || ((String) token).isEmpty()) return fail("INVALID_ARGUMENT", "token is required");
                Map<String, Object> doc = new HashMap<>();
                doc.put("token", token);
                doc.put("platform", "android");
                doc.put("updatedAt", now);
                userDoc.collection("tokens").document((String) token).set(doc);
                return Tasks.forResult(new HttpsCallableResult(null));
            }
            case "applyMessageOffer":
            case "markOfferPresented": {
                Object chatId = args.get("chatId"), messageId = args.get("messageId");
                if (!(chatId instanceof String) || !(messageId instanceof String)) {
                    return fail("INVALID_ARGUMENT", "chatId and messageId are required");
                }
                DocumentReference message = userDoc.collection("chats").document((String) chatId)
                        .collection("messages").document((String) messageId);
                DocumentSnapshot offer = message.get().getResult();
                Map<String, Object> fields = offer.getData();
                if (fields == null || !"job-offer".equals(fields.get("type"))) return fail("NOT_FOUND", "No job offer " + messageId);
                boolean apply = name.equals("applyMessageOffer");
                Object expiredAt = fields.get("expired_at");
                if (apply && expiredAt instanceof Timestamp && ((Timestamp) expiredAt).compareTo(now) <= 0) {
                    return fail("FAILED_PRECONDITION", "The offer has expired");
                }
                String field = apply ? "applied_at" : "presented_at";
                Object stamp = fields.get(field);
                if (stamp == null) message.update(field, stamp = now);
                Map<String, Object> result = new HashMap<>();
                result.put(field, stamp);
                return Tasks.forResult(new HttpsCallableResult(result));
            }
            default:
                return fail("NOT_FOUND", "No callable function named " + name);
        }
    }

    private static Task<HttpsCallableResult> fail(String code, String message) {
        return Tasks.forException(new FirebaseException(code + ": " + message));
    }
}
