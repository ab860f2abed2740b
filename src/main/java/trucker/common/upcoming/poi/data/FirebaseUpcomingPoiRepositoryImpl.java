package trucker.common.upcoming.poi.data;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import trucker.common.upcoming.poi.domain.FirebaseUpcomingPoiRepository;
import trucker.library.firebase.data.Firestore;

public final class FirebaseUpcomingPoiRepositoryImpl implements FirebaseUpcomingPoiRepository {
    private static final FirebaseUpcomingPoiRepositoryImpl$Companion Companion =
        new FirebaseUpcomingPoiRepositoryImpl$Companion();

    public final FirebaseFirestore firestore;
    public final ArrayList<FirebaseUpcomingPoiRepositoryImpl$RegisteredListener> listeners;
    public final MutableStateFlow<List<Object>> values;

    public FirebaseUpcomingPoiRepositoryImpl(Firestore firestore) {
        // The lazy Firestore instance is resolved here, so it is created when this repository is
        // constructed.
        this.firestore = (FirebaseFirestore) ((Lazy<?>) firestore.level).getValue();
        listeners = new ArrayList<>();
        // Starts as an empty list so collectors receive a value immediately.
        values = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    }
}
