/*
 * Immutable value holding fourteen boolean flags, each named after one settings entry. Equality,
 * hashing and the string form all go over every flag, so two instances built with the same flags
 * are interchangeable, for example as map keys or when comparing an old and a new state. Nothing
 * can change after construction, because every field is final.
 */
package trucker.feature.settings.model;

public final class DisabledSettings {
    public final boolean about;
    public final boolean audioSettings;
    public final boolean chats;
    public final boolean displaySettings;
    public final boolean feedback;
    public final boolean jobList;
    public final boolean manageSubscription;
    public final boolean mapViewSettings;
    public final boolean offlineSettings;
    public final boolean routeSettings;
    public final boolean share;
    public final boolean subscriptions;
    public final boolean truckSpec;
    public final boolean unitSettings;

    /**
     * The parameters come in a different order from the alphabetical field declarations. Callers
     * must pass them positionally in this truckSpec-first order, and swapping two of them still
     * compiles because all have the same type.
     */
    public DisabledSettings(boolean truckSpec, boolean subscriptions, boolean manageSubscription, boolean mapViewSettings, boolean offlineSettings, boolean chats, boolean jobList, boolean routeSettings, boolean displaySettings, boolean audioSettings, boolean unitSettings, boolean share, boolean feedback, boolean about) {
        this.truckSpec = truckSpec;
        this.subscriptions = subscriptions;
        this.manageSubscription = manageSubscription;
        this.mapViewSettings = mapViewSettings;
        this.offlineSettings = offlineSettings;
        this.chats = chats;
        this.jobList = jobList;
        this.routeSettings = routeSettings;
        this.displaySettings = displaySettings;
        this.audioSettings = audioSettings;
        this.unitSettings = unitSettings;
        this.share = share;
        this.feedback = feedback;
        this.about = about;
    }

    /**
     * Horner-style hash in constructor order: start from truckSpec, then for each later flag
     * multiply the running value by 31 and add that flag's hash (1231 for true, 1237 for false).
     * With only the first two flags both true, this gives 1231*31 + 1231 = 39392. Int overflow
     * from the fourteen multiplications wraps silently, which leaves the hash stable and
     * consistent with equals.
     */
    public int hashCode() {
        return Boolean.hashCode(this.about) + ((Boolean.hashCode(this.feedback) + ((Boolean.hashCode(this.share) + ((Boolean.hashCode(this.unitSettings) + ((Boolean.hashCode(this.audioSettings) + ((Boolean.hashCode(this.displaySettings) + ((Boolean.hashCode(this.routeSettings) + ((Boolean.hashCode(this.jobList) + ((Boolean.hashCode(this.chats) + ((Boolean.hashCode(this.offlineSettings) + ((Boolean.hashCode(this.mapViewSettings) + ((Boolean.hashCode(this.manageSubscription) + ((Boolean.hashCode(this.subscriptions) + (Boolean.hashCode(this.truckSpec) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    /**
     * Lists every flag in constructor order, e.g. "DisabledSettings(truckSpec=true,
     * subscriptions=false, ..., about=false)".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder("DisabledSettings(truckSpec=");
        builder.append(this.truckSpec);
        builder.append(", subscriptions=");
        builder.append(this.subscriptions);
        builder.append(", manageSubscription=");
        builder.append(this.manageSubscription);
        builder.append(", mapViewSettings=");
        builder.append(this.mapViewSettings);
        builder.append(", offlineSettings=");
        builder.append(this.offlineSettings);
        builder.append(", chats=");
        builder.append(this.chats);
        builder.append(", jobList=");
        builder.append(this.jobList);
        builder.append(", routeSettings=");
        builder.append(this.routeSettings);
        builder.append(", displaySettings=");
        builder.append(this.displaySettings);
        builder.append(", audioSettings=");
        builder.append(this.audioSettings);
        builder.append(", unitSettings=");
        builder.append(this.unitSettings);
        builder.append(", share=");
        builder.append(this.share);
        builder.append(", feedback=");
        builder.append(this.feedback);
        builder.append(", about=");
        builder.append(this.about);
        builder.append(')');
        return builder.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null. The class is final, so equals stays symmetric.
        if (!(obj instanceof DisabledSettings)) {
            return false;
        }
        DisabledSettings disabledSettings = (DisabledSettings) obj;
        return this.truckSpec == disabledSettings.truckSpec && this.subscriptions == disabledSettings.subscriptions && this.manageSubscription == disabledSettings.manageSubscription && this.mapViewSettings == disabledSettings.mapViewSettings && this.offlineSettings == disabledSettings.offlineSettings && this.chats == disabledSettings.chats && this.jobList == disabledSettings.jobList && this.routeSettings == disabledSettings.routeSettings && this.displaySettings == disabledSettings.displaySettings && this.audioSettings == disabledSettings.audioSettings && this.unitSettings == disabledSettings.unitSettings && this.share == disabledSettings.share && this.feedback == disabledSettings.feedback && this.about == disabledSettings.about;
    }
}
