/*
 * Persists a list of FeedbackReport in SettingsStorage under a fixed key, converting each report
 * with FeedbackEmailConverter.FEEDBACK_REPORT and encoding the list with a kotlinx ListSerializer
 * of FeedbackReportSerializable.
 */
package trucker.common.feedback.data;

import java.util.List;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import trucker.common.feedback.model.FeedbackReport;
import trucker.common.storage.data.SettingsStorage;
import trucker.library.architecture.data.Converter;
import trucker.library.depot.data.Depot;
import trucker.library.depot.data.DepotWrapper;
import trucker.library.depot.data.Key;
import trucker.library.depot.data.StorageDepot;

public final class PendingFeedbackReportDepot implements DepotWrapper<List<FeedbackReport>> {
	public final Depot<List<FeedbackReport>> delegate;

	@SuppressWarnings("unchecked")
	public PendingFeedbackReportDepot(SettingsStorage settingsStorage) {
		settingsStorage.getClass();
		// The converter and serializer must agree: FEEDBACK_REPORT produces
		// FeedbackReportSerializable lists, the element type this serializer encodes.
		this.delegate = new StorageDepot<List<FeedbackReport>>(settingsStorage.level, new Key("trucker.common.feedback.data.PendingFeedbackReportDepot.PendingFeedbackReports"), (Converter) FeedbackEmailConverter.FEEDBACK_REPORT, BuiltinSerializersKt.ListSerializer(FeedbackReportSerializable.Companion.serializer()));
	}

	@Override
	public Depot<List<FeedbackReport>> depot() {
		return delegate;
	}
}
