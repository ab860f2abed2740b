/*
 * A value type wrapping a chat id string: two instances are equal exactly when their id strings
 * are equal, and the hash comes from the string.
 */
package trucker.common.chat.data;

public final class PendingMessageRepositoryImpl$ChatId {
    public final String id;

    public PendingMessageRepositoryImpl$ChatId(String id) {
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PendingMessageRepositoryImpl$ChatId)) return false;
        PendingMessageRepositoryImpl$ChatId that = (PendingMessageRepositoryImpl$ChatId) obj;
        // Compares by content, so two ChatIds built from separate "a" strings are equal; a null id
        // throws NullPointerException here and in hashCode.
        if (!this.id.equals(that.id)) return false;
        return true;
    }
    @Override
    public final String toString() {
        return "ChatId(id=" + this.id + ")";
    }

    @Override
    public final int hashCode() {
        return id.hashCode();
    }
}
