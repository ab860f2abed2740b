/*
 * Immutable value object pairing a user id with a long priority; equals, hashCode and toString all
 * use both fields.
 */
package trucker.common.job.intent.model;

public final class JobIntentEngageRequest {
    public final long priority;
    public final String userId;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JobIntentEngageRequest)) {
            return false;
        }
        JobIntentEngageRequest jobIntentEngageRequest = (JobIntentEngageRequest) obj;
        // Throws NullPointerException when this userId is null, so every instance needs a non-null
        // userId.
        return this.userId.equals(jobIntentEngageRequest.userId) && this.priority == jobIntentEngageRequest.priority;
    }

    @Override
    public final int hashCode() {
        // Combines as 31 × userId hash + Long.hashCode(priority), so requests that are equal also
        // hash alike.
        return (this.userId.hashCode() * 31) + Long.hashCode(this.priority);
    }

    @Override
    public final String toString() {
        return "JobIntentEngageRequest(userId=" + this.userId + ", priority=" + this.priority + ")";
    }

    public JobIntentEngageRequest(String userId, long priority) {
        this.userId = userId;
        this.priority = priority;
    }
}
