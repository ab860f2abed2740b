package trucker.common.feedback.data;

import com.google.zxing.oned.OneDReader;

import io.grpc.okhttp.internal.Headers;

import trucker.common.storage.data.SettingsStorage;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.Storage;

public final class PendingFeedbackReportDepot {
	public final Headers delegate;

	public PendingFeedbackReportDepot(SettingsStorage settingsStorage) {
		settingsStorage.getClass();
		// Pending reports are stored as one list under this key; renaming the key loses reports
		// already queued.
		this.delegate = new Headers((Storage) settingsStorage.level, new Key("trucker.common.feedback.data.PendingFeedbackReportDepot.PendingFeedbackReports"), FeedbackEmailConverter.FEEDBACK_REPORT, OneDReader.ListSerializer(FeedbackReportSerializable.Companion.serializer()));
	}
}
