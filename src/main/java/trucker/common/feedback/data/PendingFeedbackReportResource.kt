/*
 * Keeps pending feedback reports as one list in the depot, so each add or remove reads the whole
 * list and writes it back.
 */
package trucker.common.feedback.data

import trucker.common.feedback.model.FeedbackReport

class PendingFeedbackReportResource(
    val depot: PendingFeedbackReportDepot,
) {
    suspend fun find(id: FeedbackReport.Id): FeedbackReport? {
        return load().firstOrNull { it.id == id }
    }

    /**
     * Duplicates are kept, since the report is appended without checking.
     */
    suspend fun store(report: FeedbackReport) = depot.store(load() + report)

    /**
     * Only the first equal report is removed.
     */
    suspend fun delete(report: FeedbackReport) = depot.store(load() - report)

    suspend fun load(): List<FeedbackReport> {
        // A missing stored list reads as empty.
        return depot.load().orEmpty()
    }
}
