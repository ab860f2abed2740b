/*
 * Immutable bundle of the job-intent settings that JobIntentRepositoryImpl reads from remote
 * config, plus the two drawable ids resolved for the option images. equals and hashCode cover all
 * twelve fields in constructor order, and toString lists them in that order too.
 */
package trucker.feature.job.intent.model;


public final class JobIntentModel {
    public final String callPriority;
    public final String guidanceLeftOptionMessage;
    public final boolean intentEnabled;
    /**
     * Drawable id from ResourceControllerImpl; JobIntentRepositoryImpl builds a model only when
     * this and rightOptionImage are both non-zero.
     */
    public final int leftOptionImage;
    /**
     * Read as a long from the job_intent_occurrence_in_days key.
     */
    public final long occurrenceDays;
    public final String profileDescription;
    public final String profileLeftOptionMessage;
    /**
     * Filled from the profile_verification_job_intent_description_1 key, while profileDescription
     * comes from description_2.
     */
    public final String profileSubtitle;
    public final String profileTitle;
    public final String question;
    public final String rightOptionMessage;
    public final int rightOptionImage;

    /**
     * No argument is null-checked, but equals and hashCode call methods on the String fields, so a
     * null String makes them throw NullPointerException.
     */
    public JobIntentModel(long occurrenceDays, String question, String profileLeftOptionMessage, String guidanceLeftOptionMessage, String rightOptionMessage, int leftOptionImage, int rightOptionImage, String callPriority, boolean intentEnabled, String profileTitle, String profileSubtitle, String profileDescription) {
        this.occurrenceDays = occurrenceDays;
        this.question = question;
        this.profileLeftOptionMessage = profileLeftOptionMessage;
        this.guidanceLeftOptionMessage = guidanceLeftOptionMessage;
        this.rightOptionMessage = rightOptionMessage;
        this.leftOptionImage = leftOptionImage;
        this.rightOptionImage = rightOptionImage;
        this.callPriority = callPriority;
        this.intentEnabled = intentEnabled;
        this.profileTitle = profileTitle;
        this.profileSubtitle = profileSubtitle;
        this.profileDescription = profileDescription;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JobIntentModel)) {
            return false;
        }
        JobIntentModel model = (JobIntentModel) other;
        // Fields are compared in constructor order, primitives with == and Strings with equals;
        // the && chain stops at the first mismatch.
        return this.occurrenceDays == model.occurrenceDays && this.question.equals(model.question) && this.profileLeftOptionMessage.equals(model.profileLeftOptionMessage) && this.guidanceLeftOptionMessage.equals(model.guidanceLeftOptionMessage) && this.rightOptionMessage.equals(model.rightOptionMessage) && this.leftOptionImage == model.leftOptionImage && this.rightOptionImage == model.rightOptionImage && this.callPriority.equals(model.callPriority) && this.intentEnabled == model.intentEnabled && this.profileTitle.equals(model.profileTitle) && this.profileSubtitle.equals(model.profileSubtitle) && this.profileDescription.equals(model.profileDescription);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Uses a 31-based polynomial: each step multiplies the running hash by 31 and adds the
        // next field's hash, and int overflow wraps silently. For example, occurrenceDays 7 gives
        // Long.hashCode 7, so the chain starts at 7*31 + question.hashCode().
        int hashCode = ((((((((Long.hashCode(this.occurrenceDays) * 31 + this.question.hashCode()) * 31) + this.profileLeftOptionMessage.hashCode()) * 31) + this.guidanceLeftOptionMessage.hashCode()) * 31) + this.rightOptionMessage.hashCode()) * 31);
        int hashCode2 = (hashCode + Integer.hashCode(this.leftOptionImage)) * 31;
        int hashCode3 = (((hashCode2 + Integer.hashCode(this.rightOptionImage)) * 31 + this.callPriority.hashCode()) * 31);
        int hashCode4 = (((((hashCode3 + Boolean.hashCode(this.intentEnabled)) * 31 + this.profileTitle.hashCode()) * 31) + this.profileSubtitle.hashCode()) * 31);
        // The last field is added with no trailing multiply, which closes the polynomial.
        return this.profileDescription.hashCode() + hashCode4;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("JobIntentModel(occurrenceDays=");
        sb.append(this.occurrenceDays);
        sb.append(", question=");
        sb.append(this.question);
        sb.append(", profileLeftOptionMessage=").append(this.profileLeftOptionMessage).append(", guidanceLeftOptionMessage=").append(this.guidanceLeftOptionMessage);
        sb.append(", rightOptionMessage=");
        sb.append(this.rightOptionMessage);
        sb.append(", leftOptionImage=");
        sb.append(this.leftOptionImage);
        sb.append(", rightOptionImage=");
        sb.append(this.rightOptionImage);
        sb.append(", callPriority=");
        sb.append(this.callPriority);
        sb.append(", intentEnabled=");
        sb.append(this.intentEnabled);
        sb.append(", profileTitle=");
        sb.append(this.profileTitle);
        sb.append(", profileSubtitle=").append(this.profileSubtitle).append(", profileDescription=").append(this.profileDescription);
        sb.append(")");
        return sb.toString();
    }
}
